package jalmenex.nightcamerawithflash;

import android.view.View;

import unnamed.PhotoHolder;

public class Ad_Rc_Photo$1 implements View.OnClickListener {
    public final PhotoHolder holder;
    public final int position;

    public Ad_Rc_Photo$1(PhotoHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.holder.clickListener.onItemClick(this.position);
    }
}
