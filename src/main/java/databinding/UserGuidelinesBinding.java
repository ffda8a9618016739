/*
 * Inflates the user guidelines screen and finds its ViewPager, the LinearLayout for the page dots,
 * and the next and done buttons, each looked up from the root once after inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.user_guidelines.
 */
public final class UserGuidelinesBinding implements ViewBinding {
    private final View rootView;
    public final ViewPager viewPager;
    public final LinearLayout dotsLayout;
    public final Button btnNext;
    public final Button btnDone;

    private UserGuidelinesBinding(View root) {
        rootView = root;
        viewPager = root.findViewById(R.id.view_pager);
        dotsLayout = root.findViewById(R.id.dots_layout);
        btnNext = root.findViewById(R.id.btn_next);
        btnDone = root.findViewById(R.id.btn_done);
    }

    public static UserGuidelinesBinding inflate(LayoutInflater inflater) {
        // The root comes back unattached; a field is null if the layout lacks its id.
        return new UserGuidelinesBinding(inflater.inflate(R.layout.user_guidelines, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
