/*
 * Backs the editor's emoji strip with a RecyclerView adapter that reuses FrameAdapter.ItemHolder
 * and the effect_item layout. Each cell shows its emoji's drawable. A tap builds a new OverlayView
 * and puts the same drawable into OverlayView.contentImage, which that constructor has just
 * pointed at the new overlay's image. It then adds the overlay to galleryLayout and nulls the
 * editor's savedFile, so the edit counts as unsaved.
 */
package dalverix.shva.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The editor's emoji list. Tapping an emoji adds it to the photo as an overlay, as
 * frameCategory.addTextOverlay does with text.
 */
public class EmojiAdapter extends RecyclerView.Adapter<FrameAdapter.ItemHolder> {

    Context context;
    List<EmojiItem> emojis;
    ViewGroup galleryLayout;

    public EmojiAdapter(Context context, List<EmojiItem> emojis, RecyclerView recyclerView, ViewGroup galleryLayout) {
        this.context = context;
        this.emojis = emojis;
        this.galleryLayout = galleryLayout;
    }

    @Override
    public FrameAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameAdapter.ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameAdapter.ItemHolder holder, final int position) {
        holder.image.setImageResource(emojis.get(position).getImageId());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverlayView overlayView = new OverlayView(context);
                // This line must run right after the constructor, because contentImage always
                // points at the image of the overlay created most recently.
                OverlayView.contentImage.setImageResource(emojis.get(position).getImageId());
                // The cast on the next line holds only when the adapter was built with the
                // frameCategory activity as its context; any other Context throws
                // ClassCastException on the first tap.
                galleryLayout.addView(overlayView);
                ((frameCategory) context).savedFile = null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }
}
