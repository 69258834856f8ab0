/*
 * Fills the text dialog's GridView with one TextView per font asset. Each cell shows the sample
 * "Abc" at size 24 with 8-pixel padding, drawn in that font. Items are the asset paths themselves
 * and ids are the positions, so a click at position i maps straight back to fontFiles[i].
 */
package dalverix.shva.photo.frame;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The text dialog's font grid: cell i shows a sample in the font of asset fontFiles[i].
 */
public class FontAdapter extends BaseAdapter {

    Context context;
    String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; the cast holds because getView only ever returns
        // TextViews.
        TextView sample = convertView == null ? new TextView(context) : (TextView) convertView;
        sample.setText("Abc");
        sample.setTextSize(24);
        sample.setPadding(8, 8, 8, 8);
        // Each fontFiles entry is a path inside the app's assets, and the typeface is loaded again
        // on every bind.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        return sample;
    }
}
