/*
 * Shows browsing history as one list that mixes date header rows with entry rows, built on
 * BaseMultiItemQuickAdapter. Each HistoryEneity supplies its own item type. Type 0 is bound as a
 * header whose text is a formatted date; any other type is bound as an entry row with title, URL
 * and site icon. Entry icons come from a remote icon URL through Glide or, when there is none,
 * from a bundled drawable picked by the URL's domain. Taps on R.id.it go to the child-click
 * listener set by the host.
 */
package app.list;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.entity.greendao.HistoryEneity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.MediaUtils;

public class HistoryMixedAdapter extends BaseMultiItemQuickAdapter<HistoryEneity, BaseViewHolder> {
    public HistoryMixedAdapter(List list) {
        super(list);
        // The type each entity reports selects the layout: 0 inflates R.layout.adap_his and 1
        // inflates R.layout.adap_coll_list.
        addItemType(0, R.layout.adap_his);
        addItemType(1, R.layout.adap_coll_list);
        addChildClickViewIds(R.id.it);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, HistoryEneity historyEneity) {
        String icon;
        String dateText;
        // Only type 0 takes the header path; every other value reaches the entry-row code after
        // the header's early return.
        int itemViewType = baseViewHolder.getItemViewType();
        if (itemViewType == 0) {
            // Date header: "today", date without year in the current year, full date otherwise
            Context context = getContext();
            long time = historyEneity.getTime();
            SimpleDateFormat simpleDateFormat;
            SimpleDateFormat monthNameFormat;
            // The Chinese-language branch and the other branch make the same three-way choice and
            // differ only in their date patterns.
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {
                if (MediaUtils.isCurrentPeriod(time, 2)) {
                    dateText = context.getString(R.string.today);
                } else {
                    if (MediaUtils.isCurrentPeriod(time, 0)) {
                        simpleDateFormat = new SimpleDateFormat("MM月dd日");
                    } else {
                        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    }
                    dateText = simpleDateFormat.format(new Date(time));
                }
            } else if (MediaUtils.isCurrentPeriod(time, 2)) {
                dateText = context.getString(R.string.today);
            } else {
                if (MediaUtils.isCurrentPeriod(time, 0)) {
                    // No Locale is passed, so "MMM" yields the default locale's abbreviated month
                    // name. The pattern without a year is used when isCurrentPeriod(time, 0)
                    // holds, and the one ending in ", yyyy" otherwise.
                    monthNameFormat = new SimpleDateFormat("MMM d");
                } else {
                    monthNameFormat = new SimpleDateFormat("MMM d, yyyy");
                }
                dateText = monthNameFormat.format(new Date(time));
            }
            // The header writes only R.id.r4. The return keeps the entry fields and icon logic
            // from running on header rows.
            baseViewHolder.setText(R.id.r4, dateText);
            return;
        }
        // Title and URL are bound before the icon, so they show even when no icon is found.
        baseViewHolder.setText(R.id.r4, historyEneity.getTitle());
        baseViewHolder.setText(R.id.rq, historyEneity.getUrl());
        icon = MediaUtils.getIconUrl(getContext(), historyEneity.getUrl());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iy);
        // A null or empty icon URL sends the row to the domain fallback.
        if (!TextUtils.isEmpty(icon)) {
            // On a failed load Glide shows R.drawable.h_ instead of a bundled site icon.
            Glide.with(getContext()).load(icon).error(R.drawable.h_).into(imageView);
            return;
        }
        // No remote icon: use a bundled icon for known sites
        String domain = MediaUtils.getDomain(historyEneity.getUrl());
        if (domain != null) {
            // 65535 matches no index in the second switch, so an unlisted domain leaves the
            // ImageView unchanged.
            char c = 65535;
            // The domain's hash selects a case that sets an index from 0 to 7, e.g. "facebook.com"
            // gives 2; the second switch then turns that index into a drawable.
            switch (domain.hashCode()) {
                case -1830313082:
                    if (domain.equals("twitter.com")) {
                        c = 6;
                        break;
                    }
                    break;
                case -1371992977:
                    c = 4;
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
                    if (domain.equals("youtube.com")) {
                        c = 0;
                        break;
                    }
                    break;
                case 729407191:
                    if (domain.equals("vimeo.com")) {
                        c = 7;
                        break;
                    }
                    break;
            }
            // For example, index 2 shows R.drawable.ic_fb and 7 shows R.drawable.ic_vimeo. The
            // default branch returns without touching the image.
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
