/*
 * Click handler bound to one MoreAppList.DATum: a click passes that entry's package name, with the
 * owning adapter's context, to the adapter's openStoreLink, whichever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.drasavik.smartvideodownloader.ui.MoreApp_Activity;
import com.drasavik.smartvideodownloader.videostatus.Data.MoreAppList;

public class MoreAppClickListener implements View.OnClickListener {
    public final MoreAppList.DATum item;
    public final MoreApp_Activity.MoreAppAdapter owner;

    public MoreAppClickListener(MoreApp_Activity.MoreAppAdapter adapter, MoreAppList.DATum appDatum) {
        owner = adapter;
        item = appDatum;
    }

    @Override
    public void onClick(View view) {
        owner.openStoreLink(owner.context, item.getPackageName());
    }
}
