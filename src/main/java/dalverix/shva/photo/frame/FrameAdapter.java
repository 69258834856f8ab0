/*
 * Feeds the editor's frame strip: cell i shows thumbnail i, and tapping it loads frame i into the
 * shared frameImageView over the photo. The two lists must be index-aligned, and frames must be at
 * least as long as thumbnails, because the item count comes from thumbnails alone. Each pick also
 * nulls the editor's savedFile, reaching the activity through the image view's context.
 */
package dalverix.shva.photo.frame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The editor's frame list. Thumbnails and frames are paired by index: tapping thumbnail i shows
 * frame i over the photo.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ItemHolder> {

    List<ThumbnailItem> thumbnails;
    ImageView frameImageView;
    List<FrameItem> frames;

    public FrameAdapter(List<ThumbnailItem> thumbnails, ImageView frameImageView, RecyclerView recyclerView, List<FrameItem> frames) {
        this.thumbnails = thumbnails;
        this.frameImageView = frameImageView;
        this.frames = frames;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.image.setImageResource(thumbnails.get(position).getImageId());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast on the next line relies on frameImageView living in the frameCategory
                // activity.
                frameImageView.setImageResource(frames.get(position).getImageId());
                ((frameCategory) frameImageView.getContext()).savedFile = null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    /**
     * One image of the editor's lists; EmojiAdapter uses it too.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            // Both adapters inflate effect_item, so the effectitem id must stay in that layout or
            // image is null and binding fails.
            image = itemView.findViewById(R.id.effectitem);
        }
    }
}
