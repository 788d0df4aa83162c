package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class PhotoItemAnimator extends DefaultItemAnimator {
}
