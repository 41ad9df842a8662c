package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.bean.PluginTts;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;

import app.api.ApiRepository;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.LoginWayUtils;
import navigation.ActivityNavigator;
import app.rx.DisposableContainer;
import app.view.AudioPlayView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
/**
 * Owns a MediaPlayer that is created in the constructor, so release must be called when the view
 * goes away.
 */
public  class AudioPartPresenter {

    public DisposableContainer disposables = new DisposableContainer();
    public MediaPlayer mediaPlayer;
    public String dirPath = "";
    public PluginSpeechModel currentModel;
    public AudioPlayView view;

    public AudioPartPresenter(AudioPlayView audioPlayView) {
        this.view = audioPlayView;
        initPlayer();
    }

    public void onPayWindowClosed(boolean used) {
        view.closedPayWindow(used);
    }

    public void payAudioPart(String partId) {
        requestPayInfo(partId, 1);
    }

    /**
     * Pending requests are disposed first so their callbacks no longer reach the view. Afterwards
     * mediaPlayer is null, which stopIfPlaying checks for.
     */
    public void release() {
        if (disposables != null) {
            disposables.disposeAll();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void loadAudioPartList() {
        // Repository failures are passed to onError. The subscription is kept under "audiopart" so
        // release can dispose it.
        Single.create(new SingleOnSubscribe<AudioPartListInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartListInfo> emitter) {
                try {
                    emitter.onSuccess(ApiRepository.getDefaultInstance().getAudioPartList());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartListInfo>() {
            @Override
            public void onSuccess(AudioPartListInfo audioPartListInfo) {
                // A response without data is shown as a load failure, just like an error.
                if (audioPartListInfo.contailData()) {
                    view.setAudioPartData(audioPartListInfo);
                } else {
                    view.showMessage(view.getContext().getString(R.string.preload_load_fail));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(view.getContext().getString(R.string.preload_load_fail));
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (!disposable.isDisposed()) {
                    disposables.add("audiopart", disposable);
                }
            }
        });
    }

    public final void initPlayer() {
        // If no plugin data is stored, dirPath stays "", and play then does nothing.
        PluginTts pluginTts = BookDataStore.loadPluginTts(view.getContext());
        if (pluginTts != null) {
            dirPath = pluginTts.dirPath;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Playback starts only here, after the asynchronous prepare finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (currentModel != null) {
                    view.startPlay(currentModel);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (currentModel != null) {
                    view.stopPlay(currentModel);
                }
            }
        });
    }

    /**
     * 切换人声购买
     */
    public void checkAudioPart(PluginSpeechModel model) {
        requestPayInfo(model.id, 0);
    }

    public final void playFile(String name) {
        try {
            // Path is dirPath + "/" + name. If the file is missing, nothing happens and any
            // current playback keeps going.
            String fullPath = dirPath + "/" + name;
            File filePath = new File(fullPath);

            if (filePath.exists() && filePath.isFile()) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset returns the player to idle, which setDataSource requires even after a stop
                // or an earlier track.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fullPath);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放
     */
    public void play(PluginSpeechModel model) {
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(model.fileName)) {
            // currentModel is set before playFile so the prepared and completion callbacks report
            // this model.
            currentModel = model;
            playFile(model.fileName);
        }
    }

    /**
     * 请求人声购买信息
     */
    public final void requestPayInfo(String partId, int type) {
        // type is 1 when buying (payAudioPart) and 0 when checking (checkAudioPart).
        Single.create(new SingleOnSubscribe<AudioPartPayInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartPayInfo> emitter2) {
                try {
                    AudioPartPayInfo userInfo = ApiRepository.getDefaultInstance().getAudioPartPay(partId, type);
                    emitter2.onSuccess(userInfo);
                } catch (Exception e) {
                    emitter2.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartPayInfo>() {
            @Override
            public void onSuccess(AudioPartPayInfo payInfo) {
                view.dissMissDialog();

                if (payInfo == null) {
                    view.showMessage(view.getContext().getString(R.string.pay_failed));
                    return;
                }

                // payStatus 0 shows the server message or a generic failure, 1 is success, 2 and 3
                // open the pay dialog. With 2 the flag is true only when userStatus is 1. Any
                // other value just closes the loading dialog.
                if (payInfo.payStatus == 0) {
                    String msg = TextUtils.isEmpty(payInfo.payMsg) ? view.getContext().getString(R.string.pay_failed) : payInfo.payMsg;
                    view.showMessage(msg);
                } else if (payInfo.payStatus == 1) {
                    view.paySuccess(payInfo.id);
                } else if (payInfo.payStatus == 2) {
                    if (payInfo.userStatus == 1) {
                        view.showPayDialog(payInfo, true);
                    } else {
                        view.showPayDialog(payInfo, false);
                    }
                } else if (payInfo.payStatus == 3) {
                    view.showPayDialog(payInfo, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(view.getContext().getString(R.string.pay_failed));
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The loading dialog opens on subscribe and is closed in both onSuccess and
                // onError.
                view.showDialogByType(0x002, "请稍候...");
                if (!disposable.isDisposed()) {
                    disposables.add("payaudiopart", disposable);
                }
            }
        });
    }

    /**
     * 充值
     */
    public void rechargeAndPay(final String partId) {
        RechargeListPresenterImpl.openRechargeList(view.getContext(), new Listener() {
            @Override
            public void onFail(Map<String, String> result) {
                if (result != null) {
                    // Only "a4202" shows the user-cancel message. Any other or missing code shows
                    // a generic failure, and a null result shows nothing.
                    String errCode = result.get("err_code");
                    if (!TextUtils.isEmpty(errCode)) {
                        if ("a4202".equals(errCode)) {
                            view.showMessage(view.getContext().getString(R.string.pay_failed_usercancel));
                            return;
                        }
                    }
                    view.showMessage(view.getContext().getString(R.string.pay_failed));
                }
            }

            @Override
            public void onSuccess(int rechargeMoney, Map<String, String> data) {
                // After a successful recharge, the purchase is requested again with type 1.
                payAudioPart(partId);
            }
        }, "AudioPartActivity", "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }

    /**
     * 购买vip
     */
    public void openVip() {
        // The view's context is cast to Activity, so this presenter needs an Activity-backed view.
        Activity activity = (Activity) view.getContext();
        AppPrefs appPrefs = AppPrefs.getInstance();


        if (appPrefs.isVipPayNoLogin() && !appPrefs.isBindAccountLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            ActivityNavigator.showActivity(activity);
            LoginWayUtils.getInstance().setPendingAction(8);
        }else{
            activity.startActivity(new Intent(activity, PersonOpenVIpActivity.class));
            ActivityNavigator.showActivity(activity);
        }
    }

    /**
     * 如果正在试听该人声，则停止播放
     */
    public void stopIfPlaying(PluginSpeechModel model) {
        if (model != null && currentModel != null) {
            // model.id must be non-null here.
            if (model.id.equals(currentModel.id)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    view.stopPlay(model);
                }
            }
        }
    }

    public void setUseAudioPart(PluginSpeechModel model) {
        String modelId = AppPrefs.getInstance().getTtsSpeechModel();
        // Picking the model already in use only shows a message. A null model goes straight to the
        // view.
        if (model != null && TextUtils.equals(modelId, model.id)) {
            view.showMessage(view.getContext().getString(R.string.str_nouse_model));
        } else {
            view.setUseAudioPartResult(model);
        }
    }
}
