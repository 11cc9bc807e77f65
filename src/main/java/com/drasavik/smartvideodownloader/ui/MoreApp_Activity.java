/*
 * Screen listing other apps taken from the static Act_Loading.moreAppList. When the network is
 * available and the list has entries, it shuffles the list and shows it in a vertical
 * RecyclerView. Otherwise it hides the list and shows the empty-state text. The inner adapter
 * binds each entry's name, description and icon, attaching click and install listeners that
 * receive the adapter and entry. It also wires the back button and logs an analytics event on
 * creation.
 */
package com.drasavik.smartvideodownloader.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList;

import java.util.Collections;
import java.util.List;

import app.util.AdViewUtils;
import app.download.core.AdConfig;
import app.listeners.MoreAppClickListener;
import app.listeners.MoreAppInstallClickListener;

public class MoreApp_Activity extends AppCompatActivity {
    public ImageView backButton;
    public RecyclerView recyclerView;
    public TextView emptyTextView;
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_app);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.emptyTextView = (TextView) findViewById(R.id.tv_moore);
        // Without network the empty text shows even if a list is present.
        if (AdConfig.isNetworkAvailable(this)) {
            List<MoreAppList.DATum> list = Act_Loading.moreAppList;
            if (list != null && !list.isEmpty()) {
                // The shared static list is shuffled in place, so its order changes for every
                // other reader and on each visit.
                Collections.shuffle(Act_Loading.moreAppList);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // The adapter keeps the same list reference, not a copy.
                this.recyclerView.setAdapter(new MoreAppAdapter(this, Act_Loading.moreAppList));
            } else {
                this.emptyTextView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
        } else {
            this.emptyTextView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back arrow behaves like the system back action.
                MoreApp_Activity.this.onBackPressed();
            }
        });
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.logEvent("vd_MoreApp_Activity", new Bundle());
    }

    /**
     * Adapter over the more-apps entries; each row shows one entry by position.
     */
    public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
        public Context context;
        public List<MoreAppList.DATum> items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public Button installButton;
            public TextView titleView;
            public TextView notlikeButton;

            public ViewHolder(View view) {
                super(view);
                this.imageView = (ImageView) view.findViewById(R.id.rv_imageView);
                this.installButton = (Button) view.findViewById(R.id.btn_ins);
                this.titleView = (TextView) view.findViewById(R.id.rv_textView);
                this.notlikeButton = (TextView) view.findViewById(R.id.dec_textView);
            }
        }

        public MoreAppAdapter(Context context, List<MoreAppList.DATum> list) {
            this.context = context;
            this.items = list;
            // The result is discarded; the call only throws NullPointerException at construction
            // if the list is null.
            list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listmore, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            MoreAppList.DATum appDatum = this.items.get(position);
            viewHolder.titleView.setSelected(true);
            viewHolder.titleView.setText(appDatum.getName());
            viewHolder.notlikeButton.setText(appDatum.getDescription());
            // The placeholder drawable shows until Glide finishes loading the icon URL into the
            // row.
            Glide.with(this.context).load(appDatum.getIcon()).placeholder(R.drawable.ic_launcher_background).into(viewHolder.imageView);
            // Row tap and install button get separate listeners, each given this adapter and the
            // bound entry.
            viewHolder.itemView.setOnClickListener(new MoreAppClickListener(this, appDatum));
            viewHolder.installButton.setOnClickListener(new MoreAppInstallClickListener(this, appDatum));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Opens the store page for the given package, e.g. "a.b" gives the details URL ending in
         * id=a.b.
         */
        public void openStoreLink(Context context, String packageName) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(String.format(AdViewUtils.concat("https://play.google.com/store/apps/details?id=", packageName))));
            context.startActivity(intent);
        }
    }
}
