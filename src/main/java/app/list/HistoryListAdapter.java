/*
 * Renders browsing-history entries as rows showing title, URL and a site icon. convert fills the
 * text views, hides the R.id.it child, and then chooses the icon. A remote icon URL from
 * MediaUtils.getIconUrl goes through Glide; an empty result falls back to a bundled drawable
 * selected by the URL's domain. That selection runs in two steps: first the domain becomes a small
 * index, then the index maps to a drawable.
 */
package app.list;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;

import java.util.List;

import app.util.MediaUtils;

public class HistoryListAdapter extends BaseQuickAdapter<HistoryEneity, BaseViewHolder> {
    public HistoryListAdapter(int layoutResId, List list) {
        super(layoutResId, (List) null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HistoryEneity historyEneity) {
        String icon;
        baseViewHolder.setText(R.id.r4, historyEneity.getTitle());
        baseViewHolder.setText(R.id.rq, historyEneity.getUrl());
        // Set on every bind, so no row of this list shows R.id.it; setVisible(false) makes it
        // invisible but it keeps its space in the layout.
        baseViewHolder.setVisible(R.id.it, false);
        icon = MediaUtils.getIconUrl(getContext(), historyEneity.getUrl());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iy);
        // A null or empty icon URL both count as missing.
        if (!TextUtils.isEmpty(icon)) {
            // On a failed load Glide shows R.drawable.h_, and the domain fallback is not tried.
            Glide.with(getContext()).load(icon).error(R.drawable.h_).into(imageView);
            return;
        }
        // No remote icon: use a bundled icon for known sites
        String domain = MediaUtils.getDomain(historyEneity.getUrl());
        if (domain != null) {
            // 65535 is outside the indexes 0 to 7 used below, so an unlisted domain reaches the
            // default branch and leaves the image unchanged.
            char c = 65535;
            // The domain's hash picks a case, and that case assigns the index for its domain, e.g.
            // "instagram.com" yields 3.
            switch (domain.hashCode()) {
                case -1830313082:
                    if (domain.equals("twitter.com")) {
                        c = 6;
                        break;
                    }
                    break;
                case -1371992977:
                    if (domain.equals("tumblr.com")) {
                        c = 4;
                        break;
                    }
                    break;
                case -373274299:
                    if (domain.equals("instagram.com")) {
                        c = 3;
                        break;
                    }
                    break;
                case -364826023:
                    if (domain.equals("facebook.com")) {
                        c = 2;
                        break;
                    }
                    break;
                case -159567326:
                    if (domain.equals("dailymotion.com")) {
                        c = 1;
                        break;
                    }
                    break;
                case -156125571:
                    if (domain.equals("twitch.tv")) {
                        c = 5;
                        break;
                    }
                    break;
                case -78033866:
                    c = 0;
                    break;
                case 729407191:
                    if (domain.equals("vimeo.com")) {
                        c = 7;
                        break;
                    }
                    break;
            }
            // Turns the index into a drawable, e.g. 1 shows R.drawable.ic_dailymotion and 6 shows
            // R.drawable.ic_twiiter.
            switch (c) {
                case 0:
                    imageView.setImageResource(R.drawable.k1);
                    return;
                case 1:
                    imageView.setImageResource(R.drawable.ic_dailymotion);
                    return;
                case 2:
                    imageView.setImageResource(R.drawable.ic_fb);
                    return;
                case 3:
                    imageView.setImageResource(R.drawable.ic_instagram);
                    return;
                case 4:
                    imageView.setImageResource(R.drawable.ic_tumblr);
                    return;
                case 5:
                    imageView.setImageResource(R.drawable.hh);
                    return;
                case 6:
                    imageView.setImageResource(R.drawable.ic_twiiter);
                    return;
                case 7:
                    imageView.setImageResource(R.drawable.ic_vimeo);
                    return;
                default:
                    return;
            }
        }
    }
}
