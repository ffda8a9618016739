/*
 * Inflates the expenses list screen and wraps it in three levels: the screen root with its refine
 * button, the included content with the list and its parent layout, and the header inside that
 * content with the search and calendar icons. Each level's constructor searches only below the
 * view it is given, so a view with the same id elsewhere in the screen is not picked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melriria.stockmsystem.R;

/**
 * View binding of R.layout.activity_expenses_list; content is its included
 * R.layout.content_expenses_list, whose header is R.layout.expenses_list_header.
 */
public final class ExpensesListBinding implements ViewBinding {
    private final View rootView;
    public final View btnRefine;
    public final Content content;

    private ExpensesListBinding(View root) {
        rootView = root;
        btnRefine = root.findViewById(R.id.btn_refine);
        // Content calls findViewById on this result, so the layout must contain a view with
        // R.id.content or construction throws NullPointerException.
        content = new Content(root.findViewById(R.id.content));
    }

    public static ExpensesListBinding inflate(LayoutInflater inflater) {
        return new ExpensesListBinding(inflater.inflate(R.layout.activity_expenses_list, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static final class Content {
        public final RecyclerView recyclerView;
        public final View parentLayout;
        public final Header header;

        Content(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            parentLayout = root.findViewById(R.id.parent_layout);
            header = new Header(root.findViewById(R.id.header));
        }
    }

    public static final class Header {
        public final ImageView ivSearch;
        public final ImageView ivCalendar;

        Header(View root) {
            ivSearch = root.findViewById(R.id.iv_search);
            ivCalendar = root.findViewById(R.id.iv_calendar);
        }
    }
}
