/*
 * Pages through saved picture files for a ViewPager, one ImageView per file. A page is built and
 * added to the container when the pager asks for it, and removed when the pager drops it. The page
 * view itself serves as the key object, which is why isViewFromObject compares by identity.
 */
package dalverix.shva.photo.frame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.List;

/**
 * The saved-pictures viewer's pages: one a file, showing that picture.
 */
public class PicturePagerAdapter extends PagerAdapter {

    Context context;
    List<File> files;

    public PicturePagerAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // The file is decoded at full size every time a page is built; if BitmapFactory returns
        // null, the page stays empty.
        page.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
