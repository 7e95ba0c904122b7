/*
 * Shows a fixed set of four category cards and, on tap, opens DetailFragment for the chosen
 * category. The card list is built in the constructor from AppConfig categories with matching
 * drawables. Binding sets the title, font, icon and a circle background chosen by position. A tap
 * stores the title both in the Session and in the fragment arguments, then swaps the detail
 * fragment into the content frame.
 */
package com.misanix.tipsforsexproblems.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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
import com.misanix.tipsforsexproblems.ui.activities.MainActivity;
import com.misanix.tipsforsexproblems.ui.fragments.DetailFragment;

import java.util.ArrayList;
import java.util.List;

public class MenuCardAdapter extends RecyclerView.Adapter
{

    MainActivity activity;
    Session session;

    private List<MenuObject> menuItems = new ArrayList<MenuObject>();

    /**
     * The insertion order fixes the positions that bindCard and onClick use: 0 PREGNANCY, 1 SEX, 2
     * HEALTH, 3 MY_BODY.
     */
    public MenuCardAdapter(Context context) {
        menuItems.add(new MenuObject(AppConfig.Category.PREGNANCY.toString(), R.drawable.pregnancy));
        menuItems.add(new MenuObject(AppConfig.Category.SEX.toString(), R.drawable.bed));
        menuItems.add(new MenuObject(AppConfig.Category.HEALTH.toString(), R.drawable.health));
        menuItems.add(new MenuObject(AppConfig.Category.MY_BODY.toString(), R.drawable.body));

        // The context must be a MainActivity whose application is Session, or these casts throw
        // ClassCastException.
        activity = (MainActivity) context;
        session = (Session) activity.getApplication();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view's XML layout_ attributes are not turned
        // into layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_item, null);
        return new CardViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((CardViewHolder) holder, position);
    }

    public void bindCard(CardViewHolder holder, int position) {
        holder.titleView.setText(menuItems.get(position).getTitle());
        // Loading typeface
        Typeface typeface = session.loadTypeface(activity);

        // The font comes from Session, which reads the font asset again on every bind.
        holder.titleView.setTypeface(typeface);

        holder.photoView.setImageResource(menuItems.get(position).getSrcId());

        // Middle cards 1 and 2 get circle_p1 and outer cards 0 and 3 get circle_p2, so the four
        // circles run p2, p1, p1, p2.
        if (position == 1 || position == 2) {
            // setBackground exists from API 16 (JELLY_BEAN). Older devices get the same drawable
            // through the deprecated setBackgroundDrawable.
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
        return createCardViewHolder(parent, viewType);
    }


    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView photoView;
        public RelativeLayout circleView;
        public View dashView;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, so onClick can use getAdapterPosition to find
            // the tapped card.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.menu_name);
            photoView = (ImageView) itemView.findViewById(R.id.menu_photo);
            circleView = (RelativeLayout) itemView.findViewById(R.id.menuCircle);
            dashView = itemView.findViewById(R.id.dash);
        }


        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager;
            Fragment mFragment = new DetailFragment();
            Bundle bundle = new Bundle();

            // The position is read at tap time, so it matches the card currently bound to this
            // holder.
            int position = getAdapterPosition();
            String selectedItemTitle = menuItems.get(position).getTitle();

            // The title is passed as the "selected" argument and is also stored in Session, so
            // later code can read it from either place.
            bundle.putString("selected", selectedItemTitle);
            session.setSelectedTitle(selectedItemTitle);

            mFragment.setArguments(bundle);

            fragmentManager = MenuCardAdapter.this.activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever sits in nav_contentframe and tags the new fragment "details". The
            // transaction is not added to the back stack, so Back does not bring back the previous
            // fragment.
            fragmentTransaction.replace(R.id.nav_contentframe, mFragment, "details");
            fragmentTransaction.commit();
        }
    }

}
