package unnamed;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SlidePagerAdapter extends PagerAdapter {
}
