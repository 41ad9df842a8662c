/*
 * Manages the TTS plugin entry. loadPlugins fetches the plugin list on an IO thread, keeps an
 * enabled TTS plugin in ttsPlugin and labels its entry by comparing the server version with the
 * one stored in local params. When the requested key is params_plugin_tts, it then starts a zip
 * download through FileDownloader. Progress from that download arrives as DownloadEvents on the
 * event bus and is shown as a percentage on the entry. The constructor registers with EventBus, so
 * onDestroy must be called to unregister and clear the load task.
 */
package app.presenter;

import android.text.TextUtils;

import com.tormedex.bean.PluginTts;
import com.tormedex.bean.PluginsBean;
import com.tormedex.database.bean.DzParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tormedex.event.type.DownloadEvent;

import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.BookDataStore;
import app.common.FileDownloader;
import app.rx.DisposableContainer;
import app.view.PluginLoadView;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
/***
 *  TTS 插件
 */
public class TtsPluginPresenter {
    public PluginLoadView view;
    /**
     * Holds the plugin-list load under the key getData so onDestroy can clear it.
     */
    public DisposableContainer disposables = new DisposableContainer();
    /**
     * Key from the latest loadPlugins call; onNext uses it to decide whether the download starts.
     */
    public String pluginKey;
    /**
     * Locally stored plugin, read from params in refreshPluginItem. It keeps its earlier value
     * when no params are found, and becomes null when the params don't convert.
     */
    public PluginTts paramsTts;
    /**
     * Enabled plugin from the server; until a load returns one, downloadZip and the progress
     * events do nothing.
     */
    public PluginTts ttsPlugin;

    public TtsPluginPresenter(PluginLoadView view) {
        this.view = view;
        registerEventBus();
    }

    /**
     * The parameter shadows the field and must be non-null when params exist. Missing or
     * unconvertible params give one label; otherwise a version mismatch in either direction gives
     * a second and equal versions a third, all at progress 0.
     */
    public final void refreshPluginItem(final PluginTts ttsPlugin) {
        DzParams params = BookDataStore.findParams(view.getContext(), "params_plugin_tts");
        if (params == null) {
            view.showPluginItem("params_plugin_tts", 0, "\u514d\u8d39\u4e0b\u8f7d");
        } else {
            paramsTts = params.convertToPluginTts();
            if (paramsTts == null) {
                view.showPluginItem("params_plugin_tts", 0, "\u514d\u8d39\u4e0b\u8f7d");
            } else {
                if (ttsPlugin.version != paramsTts.version) {
                    view.showPluginItem("params_plugin_tts", 0, "\u66f4\u65b0");
                } else {
                    view.showPluginItem("params_plugin_tts", 0, "\u5df2\u5b89\u88c5");
                }
            }
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    public void loadPlugins(String type) {
        pluginKey = type;
        Observable observable = Observable.create(new ObservableOnSubscribe<PluginsBean>() {
            @Override
            public void subscribe(ObservableEmitter<PluginsBean> e) throws Exception {
                PluginsBean result = ApiRepository.getInstance(view.getContext()).getPlugins();
                e.onNext(result);
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        DisposableObserver observer = new DisposableObserver<PluginsBean>() {
                    @Override
                    public void onStart() {
                        view.showLoadDataDialog();
                    }

                    @Override
                    public void onNext(PluginsBean pluginsBean) {
                        view.dismissLoadDataDialog();
                        // A null list only closes the dialog; a missing TTS entry skips the label
                        // but still lets the download check run.
                        if (pluginsBean != null) {
                            if (pluginsBean.ttsPlugin != null) {
                                if (pluginsBean.ttsPlugin.isEnable()) {
                                    ttsPlugin = pluginsBean.ttsPlugin;
                                    refreshPluginItem(ttsPlugin);
                                } else {
                                    view.showPluginItem("params_plugin_tts", 0, "\u6682\u4e0d\u652f\u6301");
                                }
                            }
                            // The download starts only for this key, and downloadZip itself
                            // returns early when no enabled plugin was stored.
                            if (TextUtils.equals(pluginKey, "params_plugin_tts")) {
                                downloadZip();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only close the dialog, so the entry keeps its previous label.
                        view.dismissLoadDataDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
        observable.subscribeWith(observer);
        disposables.add("getData", (Disposable) observer);
    }

    public void downloadZip() {
        if (ttsPlugin == null) {
            return;
        }
        File filesDir = view.getContext().getFilesDir();
        // Zips are stored under tts2 in the app's files directory, which is created on first use.
        File file = new File(filesDir, "/tts2");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name is the URL's String hash, so the same URL always maps to the same file;
        // the hash can be negative, for example "-12345.zip".
        String fileName = ttsPlugin.zipUrl.hashCode() + ".zip";
        String fileSavePath = file.getAbsolutePath() + File.separator + fileName;
        FileDownloader.getInstance().download(ttsPlugin.zipUrl, fileSavePath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent downloadEvent) {
        String url = downloadEvent.downloadUrl;
        // Events for other URLs, or events arriving before a plugin is stored, are ignored.
        if (ttsPlugin != null && TextUtils.equals(url, ttsPlugin.zipUrl)) {
            int state = downloadEvent.state;
            if (state == FileDownloader.STATE_PROGRESS) {
                // 100L makes the product a long, so sizes above 21,474,836 bytes cannot overflow
                // int; for example, 5,242,880 of 20,971,520 bytes gives 25.
                int percent = (int) (downloadEvent.downloadSize * 100L / downloadEvent.totalSize);
                view.showPluginItem("params_plugin_tts", percent, "\u4e0b\u8f7d\u4e2d");
            } else if (state == FileDownloader.STATE_COMPLETED) {
                // Completion is only logged; the entry's label is not updated here.
                StatisticsManager.getInstance().logEvent("cjgl_tts_a", null, null);
            }
        }
    }

}
