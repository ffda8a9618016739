/*
 * Builds the navigation drawer list and ties it to the activity's drawer. onCreate loads the label
 * strings and icon array into static fields, and onCreateView turns them into rows through
 * getDrawerItems and shows them in a RecyclerView. setupDrawer connects the fragment to a
 * DrawerLayout and Toolbar through an ActionBarDrawerToggle and stores the layout and drawer view.
 * A tap on a row is detected by RecyclerTouchListener's gesture detector, passed to the listener
 * set with setDrawerItemListener, and then the drawer is closed, so setupDrawer and
 * setDrawerItemListener must both run before the first tap.
 */
package com.melriria.stockmsystem.fragements;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.model.NavDrawerItem;
import com.melriria.stockmsystem.util.UiUtils;

import app.nav.drawer.adapter.NavigationDrawerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The label and icon fields are static and filled in onCreate, so every instance and the static
 * getDrawerItems share whatever the latest onCreate loaded.
 */
public class FragmentDrawer extends Fragment {
    // nav drawer title
    private static String[] navLabels;

    // nav drawer icons
    private static TypedArray navIcons;

    /**
     * Set only by setupDrawer; the row click handler uses it together with drawerView to close the
     * drawer.
     */
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerAdapter adapter;
    private RecyclerView drawerList;
    private DrawerItemClickListener drawerItemListener;

    /**
     * Makes one item per label, in label order, and gives each item the same icon array. Index 9
     * is left out when the purchase preference is true, so with 12 labels and the flag set the
     * list has 11 items and every label after index 8 moves up one position. Reads the static
     * arrays, so it needs onCreate to have run first.
     */
    public static List<NavDrawerItem> getDrawerItems(Context context) {
        List<NavDrawerItem> data = new ArrayList<>();

        // preparing navigation drawer items
        for (int i = 0; i < navLabels.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            if (i == 9) {//purchase
                // The preference defaults to false, so if it was never written the item at index 9
                // stays in the list.
                if (UiUtils.getPrefs(context).getBoolean("pref_is_in_app_purchase",false))
                    continue;
            }
            navItem.setTitle(navLabels[i]);
            navItem.setImg(navIcons);
            data.add(navItem);
        }
        return data;
    }

    /**
     * Users should implement this interface to receive events when drawer is used.
     */
    public interface DrawerItemClickListener {
        /**
         * position is the row's place in the adapter list, which differs from the label index for
         * labels after index 9 whenever that item was skipped.
         */
        void onItemClick(View v, int position);
    }

    /**
     * Sets the DrawerItemClickListener
     */
    public void setDrawerItemListener(DrawerItemClickListener listener) {
        drawerItemListener = listener;
    }

    /**
     * Binds the FragmentDrawer component with DrawerLayout component.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout,
                            final Toolbar toolbar) {
        // fragmentId must be the id of the drawer view in the activity's layout, since closeDrawer
        // is later called with this view.
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(),
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Asks the activity to rebuild its options menu so it can reflect whether the
                // drawer is open or closed.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (open), so the toolbar fades from alpha 1
                // to 0.5; for example, half open gives 1 - 0.5 / 2 = 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        this.drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout pass, when the DrawerLayout knows the
        // drawer's real state and the toggle icon can match it.
        this.drawerLayout.post(new Runnable() {

            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    /**
     * Loads the labels and icons that getDrawerItems reads; onCreateView depends on this having
     * run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // drawer labels
        navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);

        // drawer icons
        navIcons = getActivity().getResources().obtainTypedArray(R.array.user_nav_item_activity_images);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        // Builds the rows from the static arrays that onCreate has just filled.
        adapter = new NavigationDrawerAdapter(getActivity(), getDrawerItems(getActivity()));
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The listener is called first, then the drawer is closed through the view stored
                // by setupDrawer.
                drawerItemListener.onItemClick(view, position);
                drawerLayout.closeDrawer(drawerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return layout;
    }

    /**
     * Watches the list's touches without taking them over: it feeds events to a GestureDetector,
     * turns a single tap into onClick and a long press into onLongClick for the row under the
     * finger.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private RecyclerClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
                                     final RecyclerClickListener listener) {
            clickListener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the up event of a single tap, which
                    // is what lets onInterceptTouchEvent fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The press point is checked again here; a long press between rows finds no
                    // child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Because the condition short-circuits, the detector only receives events that land on
            // a row and only when a click listener is set; a true result means the event ended a
            // single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves the touch with the RecyclerView for scrolling, so this
            // listener's onTouchEvent is never called.
            return false;
        }
    }

    /**
     * Callbacks for row taps and long presses, each given the touched row view and its position.
     */
    public interface RecyclerClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
