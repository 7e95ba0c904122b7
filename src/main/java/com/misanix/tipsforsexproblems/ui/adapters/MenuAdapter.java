/*
 * Adapter for a menu list whose first row is a header with a close control and whose other rows
 * show the given titles. Position 0 maps to the header type, and each later position p shows
 * titles[p - 1], so the row count is one more than the number of titles. Item rows share the
 * caller's click listener and carry their position as a view tag. Header taps and close-button
 * taps both call MainActivity.closeDrawer.
 */
package com.misanix.tipsforsexproblems.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.ui.activities.MainActivity;

public class MenuAdapter extends RecyclerView.Adapter {

    private String[] titles;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    MainActivity activity;
    private final Session session;
    Context context;
    View.OnClickListener clickListener;

    /**
     * context must be a MainActivity whose application is Session; both are cast here.
     */
    public MenuAdapter(String[] titles, Context context, View.OnClickListener listener) {
        this.titles = titles;
        this.activity = (MainActivity) context;
        this.session = (Session) activity.getApplication();
        this.context = context;
        this.clickListener = listener;
    }

    private boolean isHeader(int position) {
        return (position == 0);
    }


    @Override
    public int getItemCount() {
        // One extra row for the header. For example, three titles give four rows.
        return titles.length + 1;
    }

    public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
        // Each type has its own holder constructor: items take the shared listener, while the
        // header wires its own close action.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_list_row, parent, false);
            MenuViewHolder vh = new MenuViewHolder(v, viewType, context, clickListener);
            return vh;
        } else if (viewType == TYPE_HEADER) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_header, parent, false);
            MenuViewHolder vh = new MenuViewHolder(v, viewType, context);
            return vh;
        }
        // Not reached for types from getItemViewType, which yields only 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        if (holder.viewType == TYPE_ITEM) {
            // Offset by one for the header, so position 3 shows titles[2]. The tag holds the
            // adapter position including the header, so the matching titles index is the tag minus
            // one.
            holder.titleView.setText(titles[position - 1]);
            holder.itemView.setTag(Integer.valueOf(position));
        } else {
            // Each rebind sets the close listener again. The whole header view already calls
            // closeDrawer from its holder constructor.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.closeDrawer();
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        ImageView closeButton, icon;
        int viewType;

        public MenuViewHolder(View itemView, int viewType, Context context, View.OnClickListener listener) {
            super(itemView);
            if (viewType == TYPE_ITEM) {
                // The item font comes from Session, which reads the font asset again for every
                // item holder created.
                Typeface typeface = session.loadTypeface(context);
                titleView = (TextView) itemView.findViewById(R.id.menuTitle);
                titleView.setTypeface(typeface);
                this.viewType = TYPE_ITEM;

                // The caller's listener gets the row view, whose tag bindMenuItem sets to the
                // position.
                itemView.setOnClickListener(listener);
            }
        }

        public MenuViewHolder(View itemView, int viewType, Context context) {
            super(itemView);

            // Only header types reach this branch. viewType is recorded so bindMenuItem can tell
            // header holders from item holders.
            if (viewType != TYPE_ITEM) {
                closeButton = (ImageView) itemView.findViewById(R.id.close);
                this.viewType = TYPE_HEADER;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.closeDrawer();
                    }
                });
            }
        }
    }

}
