/*
 * Shows a two-column grid of three menu cards and sets the host activity's title from the
 * fragment's "selected" argument. onCreateView inflates the recycler, and setupRecycler attaches a
 * grid layout and a MenuAdapter built from the host activity. The adapter holds a fixed card list
 * together with the host MainActivity and its Session application, which supplies the font.
 * Tapping a card reads back that card's bound title to choose the next activity. Arguments must be
 * set before onCreateView runs.
 */
package com.misanix.tipsforsexproblems.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.b.AppConfig;
import com.misanix.tipsforsexproblems.domain.Session;
import com.misanix.tipsforsexproblems.models.MenuObject;
import com.misanix.tipsforsexproblems.ui.activities.AskUsActivity;
import com.misanix.tipsforsexproblems.ui.activities.DetailActivity;
import com.misanix.tipsforsexproblems.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends Fragment {

    /**
     * The GridLayoutManager set last replaces the linear one, so cards lie two per row;
     * setHasFixedSize tells the RecyclerView its own size does not depend on adapter contents.
     */
    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

        MenuAdapter adapter = new MenuAdapter(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Being static, the adapter keeps no reference to the fragment and reaches the activity only
     * through the context passed to its constructor.
     */
    public static class MenuAdapter extends RecyclerView.Adapter {
        /**
         * The order of additions fixes positions: 0 is myths, 1 is did-you-know and 2 is ask-us,
         * which bindMenuItem relies on to pick circle colours.
         */
        private List<MenuObject> menuItems = new ArrayList<>();
        MainActivity activity;
        Session session;

        public MenuAdapter(Context context) {
            menuItems.add(new MenuObject(AppConfig.MythType.MYTHS.toString(), R.drawable.warning));
            menuItems.add(new MenuObject(AppConfig.MythType.DID_YOU_KNOW.toString(), R.drawable.bulb));
            menuItems.add(new MenuObject(AppConfig.MythType.ASK_US.toString(), R.drawable.ask_white));

            // The context must be a MainActivity whose application is a Session, or these casts
            // throw ClassCastException while the adapter is built.
            activity = (MainActivity) context;
            session = (Session) activity.getApplication();

        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        public MenuViewHolder createMenuViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so no parent LayoutParams are generated for the card's
            // root element here.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_item, null);
            MenuViewHolder holder = new MenuViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMenuItem((MenuViewHolder) holder, position);
        }

        public void bindMenuItem(MenuViewHolder holder, int position) {
            holder.titleView.setText(menuItems.get(position).getTitle());
            // The typeface is requested from Session on every bind, using the activity as context.
            holder.titleView.setTypeface(session.loadTypeface(activity));
            holder.photoView.setImageResource(menuItems.get(position).getSrcId());

            // Positions 1 and 2 (did-you-know, ask-us) get circle_p1, and position 0 (myths) gets
            // circle_p2.
            if (position == 1 || position == 2) {
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                // setBackgroundDrawable instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.circleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_p1));
                } else {
                    holder.circleView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_p1));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.circleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.circle_p2));
                } else {
                    holder.circleView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.circle_p2));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMenuViewHolder(parent, viewType);
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public TextView titleView;
            public ImageView photoView;
            public RelativeLayout circleView;
            public View dashView;

            public MenuViewHolder(View view) {
                super(view);
                // The whole card view is the click target, handled by this holder's onClick.
                view.setOnClickListener(this);
                titleView = (TextView) view.findViewById(R.id.menu_name);
                photoView = (ImageView) view.findViewById(R.id.menu_photo);
                circleView = (RelativeLayout) view.findViewById(R.id.menuCircle);
                dashView = view.findViewById(R.id.dash);
            }

            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent;
                // The target is chosen from the displayed text, so a card opens AskUsActivity only
                // if its title reads exactly "Ask Us"; any other title, such as the myths card,
                // opens DetailActivity with that title under "detail".
                if (titleView.getText().toString().equals("Ask Us")) {

                    intent = new Intent(context, AskUsActivity.class);
                } else {
                    intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("detail", titleView.getText().toString());
                }
                context.startActivity(intent);
            }


        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        RecyclerView recyclerView = (RecyclerView) inflater.inflate(
                R.layout.include_recycler, container, false);
        setupRecycler(recyclerView);
        // Without arguments, bundle is null and getString throws; if the "selected" key is
        // missing, the title is set to null.
        Bundle bundle = getArguments();
        getActivity().setTitle(bundle.getString("selected"));
        return recyclerView;
    }
}
