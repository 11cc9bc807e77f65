/*
 * Shows a grid of videos and lets the user pick one, see its size and file name, and start its
 * download. The constructor inflates the layout, binds the views, and wires ItemClickListener,
 * DownloadClickListener and DismissClickListener back to this dialog; afterwards the caller must
 * fill videos and, for downloads to run, set listener. Item clicks mark one video checked and
 * refresh the name field through updateNameInput(false). The download button calls startDownload,
 * which passes the video to the main activity's download service through the fragment behind
 * listener.
 */
package app.ui.popup.download;

import android.app.Dialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.greendao.VideoInfo;
import com.drasavik.smartvideodownloader.ui.Act_Main;
import com.drasavik.smartvideodownloader.ui.TabFragment;

import java.util.Iterator;
import java.util.List;

import app.list.VideoSelectAdapter;
import app.util.MediaUtils;

public class DownloadListDialog extends Dialog {
    public ImageView closeButton;
    public LinearLayout downloadButton;
    public LinearLayout headerLayout;
    /**
     * Supplied by the caller after construction; the click listeners and updateNameInput iterate
     * it, so it must be set, and non-empty, before any click.
     */
    public List<VideoInfo> videos;
    public ImageView searchIcon;
    public VideoSelectAdapter adapter;
    public RecyclerView list;
    public EditText nameInput;
    /**
     * Although typed as Callback, this is cast to TabFragment.DownloadListCallback by
     * startDownload, so any other implementation throws ClassCastException there; null skips the
     * download.
     */
    public Callback listener;
    public TextView sizeText;
    public DownloadListDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(true);
        setContentView(R.layout.down_list_dialog);
        this.closeButton = findViewById(R.id.iv_close);
        this.downloadButton = findViewById(R.id.jz);
        this.headerLayout = findViewById(R.id.k0);
        this.searchIcon = findViewById(R.id.iy);
        this.list = findViewById(R.id.n7);
        this.nameInput = findViewById(R.id.r4);
        this.sizeText = findViewById(R.id.rh);
        // Three items per row.
        this.list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter starts with null data, while the click handlers index videos by adapter
        // position, so the adapter's items and videos must stay in the same order.
        VideoSelectAdapter videoSelectAdapter = new VideoSelectAdapter(R.layout.adap_videoinfo, null);
        this.adapter = videoSelectAdapter;
        this.list.setAdapter(videoSelectAdapter);
        this.adapter.setOnItemClickListener(new ItemClickListener(this));
        this.downloadButton.setOnClickListener(new DownloadClickListener(this));
        this.closeButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Fills nameInput from the first checked video and switches editing on or off; if no video is
     * checked, the text is left as it was but the enabled state still changes.
     */
    public final void updateNameInput(boolean editMode) {
        if (editMode) {
            Iterator<VideoInfo> it = videos.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                VideoInfo next = it.next();
                if (next.isChecked()) {
                    // Edit mode shows the bare file name without the type; selectAll below then
                    // highlights all of it.
                    this.nameInput.setText(next.getFileName());
                    break;
                }
            }
            this.nameInput.setEnabled(true);
            this.nameInput.requestFocus();
            this.nameInput.selectAll();
            // The soft keyboard is requested for the field that has just taken focus.
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this.nameInput, 0);
            return;
        }
        Iterator<VideoInfo> videoIterator = videos.iterator();
        while (true) {
            if (!videoIterator.hasNext()) {
                break;
            }
            VideoInfo item = videoIterator.next();
            if (item.isChecked()) {
                // Read-only mode appends the type: for example, file name clip and type mp4 give
                // clip.mp4.
                this.nameInput.setText(item.getFileName() + "." + item.getType());
                break;
            }
        }
        this.nameInput.setEnabled(false);
        InputMethodManager keyboardManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The show request is followed at once by a hide with the field's window token, so the
        // keyboard ends up hidden.
        keyboardManager.showSoftInput(this.nameInput, 0);
        keyboardManager.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
    }

    public final void startDownload(VideoInfo videoInfo) {
        Callback callback = this.listener;
        // With no listener there is no toast and no download, but the dialog is still dismissed
        // below.
        if (callback != null) {
            // The start toast is shown before the service call, so it also appears when that call
            // then fails.
            MediaUtils.showToast(Base_App.getInstance().getString(R.string.download_strat));
            // requireActivity must return an Act_Main, since the service lookup casts it.
            TabFragment.DownloadListCallback tabCallback = (TabFragment.DownloadListCallback) callback;
            try {
                ((Act_Main) tabCallback.tabFragment.requireActivity()).downloadService.download(videoInfo);
                // The fragment is notified only after the service call has returned normally.
                TabFragment fragment = tabCallback.tabFragment;
                fragment.onDownloadStarted();
            } catch (RemoteException e) {
                e.printStackTrace();
                // Not handed over: the fragment is not told, and the failure shows.
                MediaUtils.showToast(Base_App.getInstance().getString(R.string.download_failed));
            }
        }
        // Dismissal happens on every path: success, RemoteException, or no listener.
        dismiss();
    }

    /**
     * Declares no methods; it only types listener, and startDownload relies on the concrete class
     * behind it.
     */
    public interface Callback {
    }
}
