/*
 * Collects photos, a typed or spoken description and a position, then sends them as a school
 * hazard report or as a flagged task result. The launch intent sets either currentSchoolId or
 * fCarrytDetID, and a school id also loads a type list whose chosen fID picks the report call and
 * relaxes the form check. Speech runs through the NlsClient recognizer: onVoiceData buffers raw
 * audio in baos while recordType is 2, and onRecognizedCompleted writes the text into the matching
 * field. The confirm and submit buttons turn baos into a WAV file and then start the chain
 * testUpImg, uploadFiles, uploadAudio and a presenter call. The presenter's replies come back
 * through setData, which closes the screen when the server reports success.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GetImgUpTypeListAdapter;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.AliRerdRespBean;
import com.elronix.safeheart.bean.GetImgUpTypeListBean;
import com.elronix.safeheart.bean.GetSoundTokenBean;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.TakePhotoContact;
import com.elronix.safeheart.presenter.TakePhotoPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.AudioReader;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;
import com.elronix.safeheart.widget.AudioRecordButton;
import com.elronix.safeheart.widget.AudioRecordButton2;
import com.elronix.safeheart.widget.MyTextView;
import com.elronix.safeheart.widget.RecordButton;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.DisplayUtil;

import top.zibin.luban.Luban;

/**
 * Acts as its own presenter view, image-grid listener and recognizer callback, so GridImageAdapter
 * and the speech recognizer call straight back into the methods below.
 */
public class TakePhotoActivity extends BaseActivity<TakePhotoContact.presenter> implements TakePhotoContact.view,
        GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener,
        SpeechRecognizerWithRecorderCallback {

    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.iv_takePhoto_close)
    ImageView ivClose;
    @BindView(R.id.tv_takePhoto_next)
    TextView tvTakePhotoNext;
    @BindView(R.id.fl_upload_img)
    FrameLayout flUploadImg;
    @BindView(R.id.rv_image_list)
    RecyclerView rvImageList;
    @BindView(R.id.iv_takePhoto_descText)
    ImageView ivDescText;
    @BindView(R.id.tv_takePhoto_descText)
    TextView tvTakePhotoDescText;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.iv_takePhoto_dangerDescRecord)
    AudioRecordButton2 ivTakePhotoDangerDescRecord;
    @BindView(R.id.tv_takePhoto_dangerDescRecord)
    TextView tvTakePhotoDangerDescRecord;
    @BindView(R.id.stv_takePhoto_play)
    SuperTextView stvTakePhotoPlay;
    @BindView(R.id.rl_takePhoto_dangetDesc)
    RelativeLayout rlTakePhotoDangetDesc;
    @BindView(R.id.rl_takePhoto_dangetLocation)
    RelativeLayout rlTakePhotoDangetLocation;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.tv_takePhoto_selectMapPoint)
    TextView tvTakePhotoSelectMapPoint;
    @BindView(R.id.ib_recording)
    AudioRecordButton ibRecording;
    @BindView(R.id.et_position)
    EditText etPosition;
    @BindView(R.id.sb_takePhoto_submit)
    SuperButton sbTakePhotoSubmit;
    @BindView(R.id.iv_takePhoto_dangerLocRecord)
    AudioRecordButton2 ivTakePhotoDangerLocRecord;
    @BindView(R.id.iv_takePhoto_talking)
    ImageView ivTakePhotoTalking;
    @BindView(R.id.rl_takePhoto_record)
    RelativeLayout rlTakePhotoRecord;
    @BindView(R.id.rb_confirm_speak)
    RecordButton rbConfirmSpeak;
    @BindView(R.id.tv_takePhoto_deleteRecord)
    TextView tvDeleteRecord;
    @BindView(R.id.sb_confirm_commit)
    SuperButton sbConfirmCommit;
    @BindView(R.id.tv_takePhoto_titleName)
    TextView tvTakePhotoTitleName;
    @BindView(R.id.mtv_takePhoto_desc)
    MyTextView mtvTakePhotoDesc;
    @BindView(R.id.ll_takePhoto_address)
    LinearLayout llTakePhotoAddress;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_takePhoto_play)
    LinearLayout llTakePhotoPlay;

    private GridImageAdapter adapter;
    /**
     * Shared with GridImageAdapter through its constructor, so the grid shows whatever this list
     * holds once notifyDataSetChanged runs; testUpImg compresses from this list.
     */
    private List<String> selectedImgList = new ArrayList<>();// 原图片路径
    /**
     * Filled on an io thread by testUpImg from the Luban output and read by uploadFiles; the files
     * are deleted after a successful school report or after a failed image upload.
     */
    private List<String> compressImgList = new ArrayList<>();// 压缩文件路径
    /**
     * Handed to the gallery as its preselection; processCameraPhoto, the gallery callback and
     * onDataChanged keep it in step with selectedImgList.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    /**
     * Holds the string returned by the map picker under request code 100.
     */
    private String hiddenMapMarkResult;
    /**
     * Path of the WAV made from baos; when it is set, uploadFiles uploads the audio first and
     * sends the report from uploadAudio. MyTextWatcher deletes the file and empties the path when
     * the description is cleared.
     */
    private String currentFilePath;
    private int selectedCount;// 被选中的数量
    private List<String> uploadUrlList = new ArrayList<>();
    /**
     * Kept so the success consumer in uploadFiles can dispose the upload stream once every
     * compressed file has returned a URL.
     */
    private Disposable img_subscribe;
    /**
     * Created on the first uploaded URL and then grows by one URL and one separator per file.
     */
    private StringBuilder imgUrls;
    /**
     * Stays null until uploadAudio gets a URL, and is passed unchanged to every report call, so a
     * report without a recording sends null.
     */
    private String audioUrl;	//	录音路径
    /**
     * Raw audio from the recognizer for the description recording; it is created on the first
     * onVoiceData chunk and set back to null when a new description recording starts or the
     * recording is deleted.
     */
    private ByteArrayOutputStream baos;

    private AnimationDrawable animationDrawable;
    /**
     * Plays the buffered recording; isStop tells onViewClicked and PlayAudioTrackThread whether
     * playback is running.
     */
    private AudioReader ar;    // 播放录音
    /**
     * The most recent playback thread; when a new one starts, the old one is told not to stop the
     * play animation.
     */
    private PlayAudioTrackThread playAudioTrackThread;
    /**
     * Written by endSpeak before the recognizer reports; when true, onRecognizedCompleted throws
     * the recognized text away.
     */
    private boolean isMinTimeLimit;//是否是最短录音时间限制

    /**
     * Built without cancel, so it closes only through a type row or the header button.
     */
    private AlertDialog hiddenDangerTypeDialog;

    private ConvenientBanner cBannerPhoto;
    private PopupWindow popupWindow;
    private AnimationDrawable talkingAnimationDrawable;

    //  --------------------阿里云语音识别-----------
    private NlsClient client;
    /**
     * Returned by presenter.startRecognizer for each recording and stopped in onDestroy.
     */
    private SpeechRecognizerWithRecorder speechRecognizer;  //  识别器

    @Override
    public TakePhotoContact.presenter initPresenter() {
        return new TakePhotoPresenter(this);
    }

    /**
     * Buffers audio chunks only when recordType is 2, so recordings for the detail address are
     * recognized but never kept for playback or upload.
     */
    @Override
    public void onVoiceData(byte[] bytes, int i) {
        if (recordType == 2) {
            // Created lazily so that the first chunk after a reset starts a fresh, empty buffer.
            if (baos == null) {
                baos = new ByteArrayOutputStream();
            }
            try {
                baos.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVoiceVolume(int i) {
    }

    @Override
    public void onTaskFailed(String s, int i) {
    }

    @Override
    public void onRecognizedStarted(String s, int i) {
    }

    /**
     * Receives the callbacks of the VoiceRecognizer that initRecognizer sets up.
     */
    private VRListener mListener = new VRListener();
    /**
     * Passed to VoiceRecognizer.init in initRecognizer.
     */
    private String appID = "YOUR_WX_VOICE_APP_ID";


    /**
     * Text already fixed by finished sentences; partial results are shown after it. For example, a
     * base of "abc" and a partial "de" shows "abcde", and when that sentence ends the field's text
     * becomes the new base.
     */
    private String mRecoResult = "";
    /**
     * Routes VoiceRecognizer results into etDescribe and stores its voice packages on disk.
     */
    class VRListener implements VoiceRecognizerListener {

        @Override
        public void onGetVoicePackage(byte[] pack, String getArgs) {
            // Each non-null package goes to a new .amr file under dir, named by the current time
            // in milliseconds.
            if (pack != null) {

                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(new File(dir + System.currentTimeMillis() + ".amr"));
                    fos.write(pack);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onGetResult(VoiceRecognizerResult result) {
            // A partial result replaces the shown text with base plus partial, so earlier
            // sentences are kept.
            if (!result.text.isEmpty()) {
                etDescribe.setText(mRecoResult + result.text);
            }
            // At the end of a sentence the field's text is copied into mRecoResult, so the next
            // sentence is appended after it.
            if (result.isEnd) {
                if (!result.text.isEmpty()) {
                    etDescribe.setText(mRecoResult + result.text);
                }
                mRecoResult = etDescribe.getText().toString();
            }
            // Once recognition is fully over the cursor moves to the end of the text.
            if (result.isAllEnd) {
                etDescribe.setSelection(etDescribe.getText().toString().length());
            }
        }

        @Override
        public void onGetVoiceRecordState(VoiceRecordState state) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onGetError(int errorCode) {
            // Shows the numeric error code as a short toast.
            Toast.makeText(TakePhotoActivity.this, String.valueOf(errorCode), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the recognizer's JSON on an io thread into AliRerdRespBean, takes the payload result
     * and handles it on the main thread, because the views may only be touched there.
     */
    @Override
    public void onRecognizedCompleted(final String s, int i) {
        Log.d("Check", "onRecognizedCompleted:" + s + "|" + i);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter< String > emitter) throws Exception {
                AliRerdRespBean aliRerdRespBean = GsonUtils.fromJson(s, AliRerdRespBean.class);
                emitter.onNext(aliRerdRespBean.getPayload().getResult());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer< String >() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        // Recordings that ended under the minimum length are ignored here, so a
                        // short tap leaves the fields untouched.
                        if (!isMinTimeLimit) {
                            // Type 1 is the detail address: the text replaces the field and the
                            // cursor moves to its end.
                            if (recordType == 1) {
                                if (!TextUtils.isEmpty(result)) {
                                    etDetailAddress.setText(result);
                                    etDetailAddress.setSelection(result.length());
                                }
                            }
                            // Type 2 is the description: the text replaces the field, the playback
                            // row appears, the form goes back to text mode and the play button is
                            // labelled with the length that ar.getSeconds computes from the byte
                            // count in baos.
                            if (recordType == 2) {
                                if (!TextUtils.isEmpty(result)) {
                                    etDescribe.setText(result);
                                    etDescribe.setSelection(result.length());
                                }
                                llTakePhotoPlay.setVisibility(View.VISIBLE);
                                rbConfirmSpeak.setRestartRecord();

                                ivDescText.setSelected(true);
                                tvTakePhotoDescText.setSelected(true);
                                ivTakePhotoDangerDescRecord.setSelected(false);

                                etDescribe.setEnabled(true);
                                rbConfirmSpeak.setVisibility(View.VISIBLE);
                                etDescribe.requestFocus();
                                // Playback is stopped before the label changes, so the shown
                                // length matches the new buffer.
                                ar.stopAudioTrack();
                                stvTakePhotoPlay.setRightString(new StringBuilder()
                                        .append(ar.getSeconds(baos.size()))
                                        .append("s").toString());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onRecognizedResultChanged(String s, int i) {
    }

    @Override
    public void onChannelClosed(String s, int i) {
    }

    /**
     * Folder on external storage where VRListener writes its .amr voice packages.
     */
    String dir = Environment.getExternalStorageDirectory() + "/DemoUser/recorder/audios/";

    /**
     * Starts empty rather than null and is filled from the start intent; a non-empty value selects
     * the school report path.
     */
    private String currentSchoolId = "";
    /**
     * Stays null unless the screen was opened with startTaskExec; a non-null value sends the data
     * through taskExec.
     */
    private String fCarrytDetID;
    private String soundToken;
    /**
     * Set when a type is chosen in the type dialog; null means the photo report call and the
     * stricter form check in checkFileds.
     */
    private String fID; // typeList的ID

    /**
     * The intent extras are read before initView because initView uses both ids to decide whether
     * to load the type list and whether to disable the confirm button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("currentSchoolId")) {
                currentSchoolId = intent.getStringExtra("currentSchoolId");
            }

            if (intent.hasExtra("fCarrytDetID")) {
                fCarrytDetID = intent.getStringExtra("fCarrytDetID");
            }

        }
        initView();
        ar = new AudioReader();

    }

    /**
     * 获取语音识别token，本地没有缓存时请求接口
     */
    private void getSoundToken() {
        String token = presenter.getSoundTokenForSP();
        if (token == null) {
            presenter.getToken();
        } else {
            soundToken = token;
        }
    }

    /**
     * Called after every text or image change, so the submit button is enabled exactly when
     * checkFileds passes.
     */
    private void changeBtnState() {
        boolean isPass = checkFileds();
        sbTakePhotoSubmit.setEnabled(isPass);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_take_photo;
    }


    /**
     * Dispatches on the type of the response payload; each branch checks its own type, so one
     * response runs at most one branch.
     */
    @Override
    public void setData(HttpResponse httpResponse) {
        if (httpResponse.getData() instanceof UploadHidDangerResultBean.DataBean) {
            UploadHidDangerResultBean.DataBean resultBean = (UploadHidDangerResultBean.DataBean) httpResponse.getData();
            // Only a success flag of 1 acts; any other value leaves the screen open and shows
            // nothing.
            if (resultBean.getFIsSuccess() == 1) {
                ToastUtil.showShort(resultBean.getFMessage());
                EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
                EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
                // The compressed copies are deleted once the server has accepted the report; the
                // originals in selectedImgList are not touched.
                if (compressImgList.size() > 0) {
                    for (String path : compressImgList) {
                        FileUtil.deleteFile(path);
                    }
                }
                sendRefreshEvent();
                // An extra message of "2" opens ReportManagementActivity before this screen
                // closes.
                if (resultBean.getExtraMsg().equals("2")){
                    ReportManagementActivity.start(context);
                }
                finish();
            }
        }

        // A task result posts its own refresh event and closes the screen on success, without
        // deleting the compressed files.
        if (httpResponse.getData() instanceof TaskExecResultBean.DataBean) {
            TaskExecResultBean.DataBean resultBean = (TaskExecResultBean.DataBean) httpResponse.getData();
            if (resultBean.getFIsSuccess() == 1) {
                ToastUtil.showShort(resultBean.getFMessage());
                EventBus.getDefault().post(new CommondEvent("refresh_work"));
                finish();
            }
        }

        // Stores the first row's token; the expiry is multiplied by 1000 after the cast to long,
        // so a value such as 1,700,000,000 becomes 1,700,000,000,000 instead of overflowing an
        // int, which would happen for anything above 2,147,483.
        if (httpResponse.getData() instanceof GetSoundTokenBean.DataBean) {
            GetSoundTokenBean.DataBean bean = (GetSoundTokenBean.DataBean) httpResponse.getData();
            if (bean.getTable().size() > 0) {
                GetSoundTokenBean.DataBean.TableBean tableBean = bean.getTable().get(0);
                presenter.setSoundTokenToSP(tableBean.getFTokenId(), ((long) tableBean.getFExpireTime()) * 1000);
            }
        }

        // An empty or missing type list shows no dialog, so fID stays null and the photo report
        // path is used.
        if (httpResponse.getData() instanceof GetImgUpTypeListBean.DataBean) {
            GetImgUpTypeListBean.DataBean bean = (GetImgUpTypeListBean.DataBean) httpResponse.getData();
            if (bean != null && bean.getTable() != null && bean.getTable().size() > 0) {
                showHiddenDangerTypeDialog(bean.getTable());
            }
        }
    }

    /**
     * Creates the NlsClient that presenter.startRecognizer uses; it is released in onDestroy.
     */
    @Override
    public void initRecord() {
        client = new NlsClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops both recording buttons, the recognizer and playback before releasing the client and
     * closing the audio buffer.
     */
    @Override
    public void onDestroy() {
        ivTakePhotoDangerLocRecord.stopRecord();
        ivTakePhotoDangerDescRecord.stopRecord();
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        ar.stopAudioTrack();
        if (client != null) {
            client.release();
        }
        if (baos != null) {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 压缩选中的图片后上传
     */
    void testUpImg() {
        if (TextUtils.isEmpty(currentSchoolId) && TextUtils.isEmpty(fCarrytDetID)) {
            ToastUtil.showShort("当前没有站点");
            return;
        }
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        DialogHelper.getInstance().show(this, "处理中....");
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Reads the field selectedImgList rather than the mapped argument; both
                        // refer to the same list here.
                        List<File> files = Luban.with(TakePhotoActivity.this).load(selectedImgList).get();
                        if (files != null && files.size() > 0) {
                            // The old paths are cleared only when Luban returned files, so a null
                            // or empty result returns compressImgList as it stood before.
                            compressImgList.clear();
                            for (File file : files) {
                                compressImgList.add(file.getAbsolutePath());
                            }

                        }
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        // The progress dialog is closed on both the success and the error path
                        // before anything else happens.
                        DialogHelper.getInstance().close();
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        DialogHelper.getInstance().close();
                        ToastUtil.showShort("图片压缩失败！");
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });
    }

    /*     *******************文件上传**********************/
    private void uploadFiles() {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }
        selectedCount = selectedImgList.size();
        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/").compose
                (this.<String>bindToLifecycle()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                PrintUtil.printLog(s);
                if (!TextUtils.isEmpty(s)) {
                    if (imgUrls == null) {
                        imgUrls = new StringBuilder("");
                    }
                    // Each URL is followed by the separator, for example three files build
                    // "u1Ψu2Ψu3Ψ"; the last separator is removed once all have arrived, giving
                    // "u1Ψu2Ψu3".
                    imgUrls.append(s).append("Ψ");
                    imgCount[0] += 1;
                    // Empty URLs are not counted, so the report is sent only when every file has
                    // returned a non-empty URL.
                    if (imgCount[0] == compressImgList.size()) {
                        // The stream is disposed after the last URL so no further values reach
                        // this consumer.
                        img_subscribe.dispose();
                        imgUrls.deleteCharAt(imgUrls.length() - 1);
                        // With a recording the report is sent from uploadAudio once its URL is
                        // known; otherwise it is sent here with audioUrl still null.
                        if (!TextUtils.isEmpty(currentFilePath)) {
                            if (new File(currentFilePath).exists()) {
                                uploadAudio();
                            }
                        } else {
                            // The school check and the task check are separate ifs, so each id
                            // that is set sends its own request.
                            if (currentSchoolId != null && currentSchoolId.length() > 0) {
                                if (fID != null) {  // 隐患上报接口
                                    presenter.appImgUp(
                                            fID,
                                            imgUrls.toString(),
                                            audioUrl,
                                            etDescribe.getText().toString());
                                } else { // 拍照上报接口
                                    presenter.uploadAllData(currentSchoolId, etPosition.getText().toString(),
                                            etDescribe.getText().toString(), imgUrls.toString(), audioUrl);
                                }
                            }
                            if (fCarrytDetID != null) { // 异常任务接口
                                presenter.taskExec(fCarrytDetID, "2", etPosition.getText()
                                        .toString(), etDescribe.getText().toString(), imgUrls.toString(), audioUrl);
                            }
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // A failed upload deletes the compressed files; the next attempt compresses again from
            // selectedImgList in testUpImg.
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showShort("图片上传失败！");
                PrintUtil.printLog(throwable.getMessage());
                for (String path : compressImgList) {
                    FileUtil.deleteFile(path);
                }
            }
        });
    }

    /**
     * Uploads the WAV at currentFilePath and, once a non-empty URL comes back, stores it in
     * audioUrl and sends the same report calls as uploadFiles. It relies on imgUrls having been
     * finished by uploadFiles first.
     */
    void uploadAudio() {
        OssUtils.asyncTaskUploadRadioFile(this, currentFilePath, "audio/safexin-school/")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            audioUrl = s;
                            PrintUtil.printLog(s);
                            // For a school, fID decides between the type report and the photo
                            // report, as in uploadFiles.
                            if (currentSchoolId != null && currentSchoolId.length() > 0) {
                                if (fID != null) {  // 隐患上报接口
                                    presenter.appImgUp(
                                            fID,
                                            imgUrls.toString(),
                                            audioUrl,
                                            etDescribe.getText().toString());
                                } else { // 拍照上报接口
                                    presenter.uploadAllData(
                                            currentSchoolId,
                                            etPosition.getText().toString(),
                                            etDescribe.getText().toString(),
                                            imgUrls.toString(),
                                            audioUrl
                                    );
                                }
                            }
                            if (fCarrytDetID != null) { // 异常任务接口
                                presenter.taskExec(fCarrytDetID, "2", etPosition.getText()
                                        .toString(), etDescribe.getText().toString(), imgUrls.toString(), audioUrl);
                            }
                        } else {
                            ToastUtil.showShort("语音上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("语音上传失败！");
                    }
                });
    }

    /**
     * Makes the status bar transparent with dark icons over titleBar and resizes the window when
     * the keyboard opens, so the form fields stay reachable.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                }).init();
    }

    /**
     * Opens the screen for a school report; the id is read back in onCreate.
     */
    public static void start(Context context, String currentSchoolId) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("currentSchoolId", currentSchoolId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a flagged task and sets the title that initView shows.
     */
    public static void startTaskExec(Context context, String fCarrytDetID) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("fCarrytDetID", fCarrytDetID);
        intent.putExtra("titleName", "存在异常");
        context.startActivity(intent);
    }

    /**
     * Creates the recognizer client first and asks for a speech token early, so a token can be
     * cached before the first record press. It then sets the default text mode, wires the
     * recording buttons, the watchers and the image grid, and loads the type list for school
     * reports.
     */
    private void initView() {
        initRecord();
        getSoundToken();  //  获取语音识别token
        // Index 2 of getCompoundDrawables is the right-hand drawable of the play label, which is
        // the play animation.
        animationDrawable = (AnimationDrawable) stvTakePhotoPlay.getRightTextView().getCompoundDrawables()[2];

        String titleName = getIntent().getStringExtra("titleName");
        if (titleName != null) {
            tvTakePhotoTitleName.setText(titleName);
        }
        ivDescText.setSelected(true);
        tvTakePhotoDescText.setSelected(true);
        ivTakePhotoDangerDescRecord.setRecordImg(R.mipmap.recoed_checked, R.mipmap.record_uncheck);
        ivTakePhotoDangerDescRecord.setSelected(false);
        ivTakePhotoDangerLocRecord.setSelected(false);
        tvTakePhotoDangerDescRecord.setSelected(false);
        // Colours only the first character of the label, the span from 0 to 1.
        SpannableString spannableString = new SpannableString(mtvTakePhotoDesc.getText().toString());
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#FF6224"));
        spannableString.setSpan(graySpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mtvTakePhotoDesc.setText(spannableString);

        // Press-to-talk button for the description: pressing starts recognition and releasing
        // stops it, with the short-press and over-limit cases reported through this listener.
        rbConfirmSpeak.setOnRecordButtonListener(new RecordButton.RecordButtonListener() {
            @Override
            public void startSpeak() {
                // The previous recording is closed and dropped, so onVoiceData starts a new buffer
                // and playback never mixes two recordings.
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baos = null;
                }
                String token = presenter.getSoundTokenForSP();
                // Without a cached token nothing is recorded: the button state is reset and a
                // token is requested, so the user has to press again after it arrives.
                if (token != null) {
                    recordType = 2; // 2表示描述语音转文字
                    showTalkingLayout();
                    speechRecognizer = presenter.startRecognizer(client, token, TakePhotoActivity.this);

                } else {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                    Toast.makeText(context, "正在获取语音token", Toast.LENGTH_SHORT).show();
                    presenter.getToken();

                }
            }

            @Override
            public void minTimeLimit() {

            }

            @Override
            public void endSpeak(boolean isMinTimeLimit) {
                // Saved on the activity because the recognized text arrives later in
                // onRecognizedCompleted, which checks this flag.
                TakePhotoActivity.this.isMinTimeLimit = isMinTimeLimit;
                dismissTalkingLayout();
                // For a long enough recording the button hides until onRecognizedCompleted shows
                // it again; for a short one it stays visible and the playback row is hidden.
                if (!isMinTimeLimit) {
                    rbConfirmSpeak.setVisibility(View.INVISIBLE);
                } else {
                    ToastUtils.showShort("录音时间过短");
                    rbConfirmSpeak.setVisibility(View.VISIBLE);
                    llTakePhotoPlay.setVisibility(View.INVISIBLE);
                }
                // The recognizer is stopped in both cases; its final result comes back through
                // onRecognizedCompleted.
                presenter.stopRecognizer();
            }

            @Override
            public void restartRecord() {
            }

            @Override
            public void exceedingTheTimeLimit() {
                Toast.makeText(context, "录音时间超过了60秒", Toast.LENGTH_SHORT).show();

            }
        });

        // The same start and stop flow for the tap-to-toggle description record button, using
        // recordType 2 as well.
        ivTakePhotoDangerDescRecord.setOnRecordStatusListener(new AudioRecordButton2.AudioRecordButton2RecordStatusListener() {

            @Override
            public void onStart() {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    baos = null;
                }
                String token = presenter.getSoundTokenForSP();
                if (token != null) {
                    recordType = 2; // 2表示语音转文字
                    showTalkingLayout();
                    speechRecognizer = presenter.startRecognizer(client, token, TakePhotoActivity.this);

                } else {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                    Toast.makeText(context, "正在获取语音token", Toast.LENGTH_SHORT).show();
                    presenter.getToken();

                }
            }

            @Override
            public void onStop() {
                dismissTalkingLayout();
                presenter.stopRecognizer();
            }

            @Override
            public void onExceedingTheTimeLimit() {
                Toast.makeText(context, "录音时间超过了60秒", Toast.LENGTH_SHORT).show();
            }
        });
        // The detail address field gets both this watcher and textWatcher below, and each one
        // calls changeBtnState.
        etDetailAddress.addTextChangedListener(new MyTextWatcher());
        etDescribe.addTextChangedListener(new MyTextWatcher());
        rvImageList.setHasFixedSize(true);
        rvImageList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);

        // The adapter shares selectedImgList and allows 8 images, the same limit the gallery uses
        // in selectedImgForMedia.
        adapter = new GridImageAdapter(TakePhotoActivity.this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        adapter.setSelectMax(8);
        rvImageList.setAdapter(adapter);
        etPosition.addTextChangedListener(textWatcher);
        etDetailAddress.addTextChangedListener(textWatcher);
        // Only school reports load the type list, whose reply opens the type dialog through
        // setData.
        if (currentSchoolId != null && currentSchoolId.length() > 0) {
            presenter.getImgUpTypeList();
        }
        // In task mode the confirm button starts out disabled.
        if (fCarrytDetID != null) {
            sbConfirmCommit.setEnabled(false);
        }
    }

    /**
     * Re-checks the form on every change to the position or detail address field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeBtnState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Chooses the field that receives recognized text, and only 2 makes onVoiceData keep the
     * audio; it keeps its last value between recordings.
     */
    private int recordType = 1;// 1为详细地址语音输入，2为描述语音输入

    /**
     * Configures the shared VoiceRecognizer with continuous results and continuous recognition,
     * result type 1 and a 60000 ms (60 s) silence time. The debug switches apply only when isDebug
     * is true.
     */
    private void initRecognizer() {
        VoiceRecognizer.shareInstance().setListener(mListener);
        boolean isDebug = false;
        if (isDebug) {
            VoiceRecognizer.shareInstance().setOpenLogCat(true);
            VoiceRecognizer.shareInstance().setSaveVoice(true);
            VoiceRecognizer.shareInstance().setSaveSpeex(true);
        }
        VoiceRecognizer.shareInstance().setContRes(true);
        VoiceRecognizer.shareInstance().setContReco(true);
        VoiceRecognizer.shareInstance().setResultType(1);
        VoiceRecognizer.shareInstance().setSilentTime(60000);
        // 初始化语音识别
        int ret = VoiceRecognizer.shareInstance().init(this, appID);
        // A negative return from init is shown with its code in a toast and ends setup.
        if (ret < 0) {
            ToastUtil.showShort("初始化语音识别失败 ret ==" + ret);
            return;
        }
    }

    /**
     * Handles the map picker result under code 100 and the camera result under code 19001; the
     * chosen point is stored and the label shows that it was added.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code of NorbeTorActivity.startForResult.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data.hasExtra("result")) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    hiddenMapMarkResult = result;
                    Log.d("Check", "hiddenMapMarkResult:" + hiddenMapMarkResult);
                    tvTakePhotoSelectMapPoint.setText("已添加");
                }
            }
        }

        // 19001 为拍照请求码
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            // A camera file that exists is added directly; below API 24 a missing file starts a
            // camera call with a media-scan callback that supplies the path, and from API 24 on
            // the known path is added as it is.
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath
                    .getAbsoluteFile()
                    .exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else if (Build.VERSION.SDK_INT < 24) {
                RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                    @Override
                    public void onScanCompleted(String[] strings) {
                        PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                        processCameraPhoto(strings[0]);
                    }
                });
            } else {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            }
        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * Adds a camera photo to both lists as a JPEG entry, so the gallery's preselection also
     * includes camera shots, then refreshes the grid and the submit button.
     */
    private void processCameraPhoto(String path) {
        selectedImgList.add(path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        adapter.notifyDataSetChanged();
        changeImaLayout();
        changeBtnState();
    }

    /**
     * Parses text with colons between year, month and day as well as in the time, using the
     * default time zone, and returns epoch milliseconds; text in any other shape throws
     * ParseException.
     */
    public static long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        return date.getTime();
    }


    private void changeImaLayout() {
    }

    /**
     * One handler for every bound click; the view id selects the action.
     */
    @OnClick({R.id.fl_upload_img, R.id.iv_takePhoto_close,
            R.id.iv_takePhoto_descText, R.id.tv_takePhoto_selectMapPoint, R.id.iv_takePhoto_dangerDescRecord,
            R.id.iv_takePhoto_dangerLocRecord, R.id.rl_takePhoto_record, R.id.sb_confirm_commit,
            R.id.sb_takePhoto_submit, R.id.stv_takePhoto_play, R.id.tv_takePhoto_deleteRecord, R.id.tv_takePhoto_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_takePhoto_selectMapPoint:
                NorbeTorActivity.startForResult(this);
                break;
            case R.id.fl_upload_img:
                onAddPicClick();
                break;
            case R.id.iv_takePhoto_close:
                // Asks for confirmation before closing when an image, a detail address or a
                // description has been entered; otherwise the screen closes at once.
                if (selectedImgList.size() > 0 || !TextUtils.isEmpty(etDetailAddress.getText().toString()) || !TextUtils
                        .isEmpty(etDescribe
                                .getText().toString())) {
                    showHintDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_takePhoto_descText:
                // Switching back to text input is ignored while the description recorder is
                // running.
                if (!ivTakePhotoDangerDescRecord.isStarted()) {
                    ivDescText.setSelected(true);
                    tvTakePhotoDescText.setSelected(true);
                    ivTakePhotoDangerDescRecord.setSelected(false);
                    tvTakePhotoDangerDescRecord.setSelected(false);
                    etDescribe.setEnabled(true);
                    etDescribe.requestFocus();
                }
                break;

            // Switches the description to voice mode. If the location recorder is running, this
            // click only stops it and returns; otherwise it toggles the description recorder.
            case R.id.iv_takePhoto_dangerDescRecord:
                etDescribe.setEnabled(false);
                ivDescText.setSelected(false);
                tvTakePhotoDescText.setSelected(false);
                ivTakePhotoDangerDescRecord.setSelected(true);
                tvTakePhotoDangerDescRecord.setSelected(true);

                if (ivTakePhotoDangerLocRecord.isStarted()) {
                    ivTakePhotoDangerLocRecord.stopRecord();
                    return;
                } else if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                } else {
                    ivTakePhotoDangerDescRecord.startRecord();
                }
                break;

            /**     隐患点位置语音录入    */
            case R.id.iv_takePhoto_dangerLocRecord:

                // Mirrors the description case: a running description recorder is only stopped,
                // otherwise the location recorder toggles.
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                    return;
                } else if (ivTakePhotoDangerLocRecord.isStarted()) {
                    ivTakePhotoDangerLocRecord.stopRecord();
                } else {
                    ivTakePhotoDangerLocRecord.startRecord();
                }
                break;
            /**     录音界面空白处点击    */
            case R.id.rl_takePhoto_record:
                if (ivTakePhotoDangerLocRecord.isStarted()) {
                    ivTakePhotoDangerLocRecord.stopRecord();
                }
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                }
                break;
            /**     语音录入确定    */
            case R.id.sb_confirm_commit:
                if (ivTakePhotoDangerLocRecord.isStarted()) {
                    ivTakePhotoDangerLocRecord.stopRecord();
                }
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    tvTakePhotoDangerDescRecord.setSelected(false);
                }
                if (baos != null) {
                    // No scheduler is given, so this Observable runs synchronously on the main
                    // thread and currentFilePath is already set when testUpImg is called below.
                    Observable.create(new ObservableOnSubscribe< String >() {
                        @Override
                        public void subscribe(ObservableEmitter< String > emitter) throws Exception {
                            FileOutputStream fileOutputStream;
                            try {
                                fileOutputStream = new FileOutputStream(new File(OssUtils.ORIGINAL_RECORD_FILE_PATH));
                                baos.writeTo(fileOutputStream);
                                // The raw audio is first written to the original path and then
                                // converted into a WAV file at the converted path, which is the
                                // path that gets uploaded.
                                OssUtils.pcmToWave(OssUtils.ORIGINAL_RECORD_FILE_PATH, OssUtils.CONVERT_RECORD_FILE_PATH);
                                emitter.onNext(OssUtils.CONVERT_RECORD_FILE_PATH);
                                emitter.onComplete();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                emitter.onError(null);
                            } catch (IOException e) {
                                e.printStackTrace();
                                emitter.onError(null);
                            }
                        }
                    }).subscribe(new Observer< String >() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            currentFilePath = s;
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                baos.flush();
                                baos.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            try {
                                baos.flush();
                                baos.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });

                }
                if (TextUtils.isEmpty(currentSchoolId) && TextUtils.isEmpty(fCarrytDetID)) {
                    ToastUtil.showShort("当前没有站点");
                } else {
                    testUpImg();
                }
                break;

            // Submits only when checkFileds passes, and only after the user confirms in a yes or
            // no dialog.
            case R.id.sb_takePhoto_submit:
                boolean isPass = checkFileds();
                if (isPass) {
                    DialogHelper.getInstance().showYesOrNoDialog(context, "确定是否提交？", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The positive button runs the same steps as the confirm button, and
                            // it also hides the talking overlay before writing the WAV and
                            // uploading.
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                if (ivTakePhotoDangerLocRecord.isStarted()) {
                                    ivTakePhotoDangerLocRecord.stopRecord();
                                }
                                if (ivTakePhotoDangerDescRecord.isStarted()) {
                                    ivTakePhotoDangerDescRecord.stopRecord();
                                    tvTakePhotoDangerDescRecord.setSelected(false);
                                }
                                dismissTalkingLayout();
                                if (baos != null) {
                                    Observable.create(new ObservableOnSubscribe< String >() {
                                        @Override
                                        public void subscribe(ObservableEmitter< String > emitter) throws Exception {
                                            FileOutputStream fileOutputStream;
                                            try {
                                                fileOutputStream = new FileOutputStream(new File
                                                        (OssUtils.ORIGINAL_RECORD_FILE_PATH));
                                                baos.writeTo(fileOutputStream);
                                                OssUtils.pcmToWave(OssUtils.ORIGINAL_RECORD_FILE_PATH, OssUtils.CONVERT_RECORD_FILE_PATH);
                                                emitter.onNext(OssUtils.CONVERT_RECORD_FILE_PATH);
                                                emitter.onComplete();
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                                emitter.onError(null);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                emitter.onError(null);
                                            }
                                        }
                                    }).subscribe(new Observer< String >() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(String s) {
                                            currentFilePath = s;
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            try {
                                                baos.flush();
                                                baos.close();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onComplete() {
                                            try {
                                                baos.flush();
                                                baos.close();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });

                                }
                                if (TextUtils.isEmpty(currentSchoolId) && TextUtils.isEmpty(fCarrytDetID)) {
                                    ToastUtil.showShort("当前没有站点");
                                } else {
                                    testUpImg();
                                }
                            }
                        }
                    });


                }
                break;
            /**播放录音**/
            case R.id.stv_takePhoto_play:
                if (ar.isStop()) {
                    startRecordAnim();
                    Toast.makeText(context, "播放录音", Toast.LENGTH_SHORT).show();
                    ar.init();
                    // The previous thread is told not to stop the animation when it ends, so it
                    // cannot cancel the animation of the new playback.
                    if (playAudioTrackThread != null) {
                        playAudioTrackThread.setDoNotStopAnim();
                    }
                    playAudioTrackThread = new PlayAudioTrackThread();
                    playAudioTrackThread.start();

                } else {
                    stopRecordAnim();
                    Toast.makeText(context, "停止播放", Toast.LENGTH_SHORT).show();
                    ar.stopAudioTrack();
                }
                break;
            // Drops the recording: the playback row hides, the form returns to text mode, playback
            // stops and the buffer is released.
            case R.id.tv_takePhoto_deleteRecord:
                llTakePhotoPlay.setVisibility(View.INVISIBLE);
                ivDescText.setSelected(true);
                tvTakePhotoDescText.setSelected(true);
                ivTakePhotoDangerDescRecord.setSelected(false);
                etDescribe.setEnabled(true);
                rbConfirmSpeak.setVisibility(View.VISIBLE);
                etDescribe.requestFocus();

                ar.stopAudioTrack();
                if (baos != null) {
                    try {
                        baos.close();
                        baos.flush();
                        baos = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    /**
     * Plays the buffered recording through ar in chunks on a background thread, then stops the
     * track and, unless a newer playback took over, stops the play animation on the UI thread.
     */
    class PlayAudioTrackThread extends Thread {
        private boolean isStopAnim = true;  //  停止动画

        // 开始新的播放时，旧线程结束后不再停止按钮动画
        public void setDoNotStopAnim() {
            isStopAnim = false;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Works on a snapshot of the buffer's bytes; a null buffer becomes an empty array,
                // so the loop never runs and playback ends at once.
                ByteArrayOutputStream current = baos;
                ByteArrayInputStream bis = new ByteArrayInputStream(current != null ? current.toByteArray() : new byte[0]);
                final byte[] tempBuffer = new byte[ar.getPrimePlaySize()];
                // The loop ends when the bytes run out or when ar is stopped from the play button,
                // the delete button or onDestroy.
                while (bis.available() > 0 && !ar.isStop()) {
                    int readCount = bis.read(tempBuffer);
                    if (readCount == AudioTrack.ERROR_INVALID_OPERATION || readCount == AudioTrack
                            .ERROR_BAD_VALUE) {
                        continue;
                    }
                    if (readCount != 0 && readCount != -1) {
                        ar.playAudioTrack(tempBuffer, 0, tempBuffer.length);
                    }
                }
                ar.stopAudioTrack();

            } catch (IOException e) {
                e.printStackTrace();
            }

            // The animation is touched on the UI thread because this runs on the playback thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isStopAnim) {
                        stopRecordAnim();
                    }
                }
            });
        }
    }

    /**
     * Without a type (fID null) the form needs an image, a non-empty position and a description
     * that is not blank after trimming; with a type only an image is needed. For example, a
     * description of two spaces fails the first check and passes the second.
     */
    private boolean checkFileds() {
        String descrip = etDescribe.getText().toString().trim();
        if (fID == null) {
            if (selectedImgList.size() <= 0) {
                return false;
            }

            if (etPosition.getText().toString().length() <= 0) {
                return false;
            }

            if (TextUtils.isEmpty(descrip)) {
                return false;
            }
        } else {
            if (selectedImgList.size() <= 0) {
                return false;
            }

        }
        return true;
    }

    /**
     * Shows the recording overlay and starts its talking animation.
     */
    public void showTalkingLayout() {
        rlTakePhotoRecord.setVisibility(View.VISIBLE);
        startTalkingAnim();
    }

    /**
     * Hides the recording overlay and stops its talking animation.
     */
    public void dismissTalkingLayout() {
        rlTakePhotoRecord.setVisibility(View.INVISIBLE);
        stopTalkingAnim();
    }

    /**
     * The talking drawable is fetched from the ImageView on first use and kept for later calls.
     */
    private void startTalkingAnim() {
        if (talkingAnimationDrawable == null) {
            talkingAnimationDrawable = (AnimationDrawable) ivTakePhotoTalking.getDrawable();
        }
        talkingAnimationDrawable.start();
    }

    private void stopTalkingAnim() {
        if (talkingAnimationDrawable != null) {
            // setVisible with restart true resets the animation to its first frame, so the stopped
            // icon shows frame one.
            talkingAnimationDrawable.setVisible(true, true);
            talkingAnimationDrawable.stop();
        }
    }

    /**
     * The play drawable is fetched only if it is still null, and it is not restarted while
     * running, so repeated taps keep one smooth animation.
     */
    private void startRecordAnim() {
        Log.d("Check", "startRecordAnim");
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) stvTakePhotoPlay.getRightTextView().getCompoundDrawables()[0];
        }
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }

    private void stopRecordAnim() {
        Log.d("Check", "stopRecordAnim");
        if (animationDrawable != null) {
            animationDrawable.setVisible(true, true);
            animationDrawable.stop();
        }
    }

    /**
     * Offers album or camera; the chosen index, 0 or 1, goes to selectedImgForMedia.
     */
    @Override public void onAddPicClick() {
        new ItemsDialogFragment().show("图片选择方式", new String[] { "相册", "相机" }, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    /**
     * Asks for camera and storage permission before opening the gallery (which 0) or the camera.
     * Partial consent shows a hint, and refusal also opens the app's permission settings.
     */
    private void selectedImgForMedia(final int which) {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List< String > granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {
                                // The gallery opens with the current images preselected, up to 8
                                // images, and its own camera entry hidden.
                                RxGalleryFinal.with(TakePhotoActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable< ImageMultipleResultEvent >() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws
                                                    Exception {
                                                // A gallery result replaces the earlier selection.
                                                // An empty result leaves both lists unchanged.
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent
                                                        .getResult()
                                                        .size() > 0) {
                                                    imageResult.clear();
                                                    imageResult.addAll(imageMultipleResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult()
                                                                .get(i)
                                                                .getOriginalPath());
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    changeImaLayout();
                                                    changeBtnState();
                                                }
                                            }
                                        })
                                        .openGallery();
                            } else { // 相机
                                // The photo comes back through onActivityResult under request code
                                // 19001.
                                RxGalleryFinalApi.openZKCamera(TakePhotoActivity.this);
                            }
                        } else {
                            ToastUtil.showLong(
                                    "部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List< String > denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });

    }

    /**
     * Tapping a grid image opens the full-screen preview at that image.
     */
    @Override public void onItemClick(int position, View v) {
        showPopupWindow(position, selectedImgList);

    }

    /**
     * Shows a focusable, full-screen, black popup whose banner starts at the tapped image.
     */
    private void showPopupWindow(int position, List< String > images) {
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout
                .popupwindow_photo_preview, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images, position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Fills the preview banner with one PhotoView page per path, starting at firstPos, without
     * looping and with a centred page indicator.
     */
    private void showPhotoAds(List< String > images, int firstPos) {

        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new ImageHolder(view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images)
                .setFirstItemPos(firstPos)
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int index) {

                    }
                });
    }

    /**
     * Removes the entry at the position the adapter reports, so imageResult stays in step with the
     * grid's list, then re-checks the submit button.
     */
    @Override public void onDataChanged(List< String > datas, int position) {
        imageResult.remove(position);
        changeImaLayout();
        changeBtnState();
    }

    /**
     * One preview page: a tap closes the popup, and a long press shows the current page index
     * without consuming the event.
     */
    class ImageHolder extends Holder< String > {

        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override public void updateUI(String path) {
            GlideUtils.loadImage(context, path, imageView);
        }
    }



    /**
     * Back press follows the same rule as the close button: with an image, a detail address or a
     * description entered it asks first, otherwise it goes back as usual.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectedImgList.size() > 0 || !TextUtils.isEmpty(etDetailAddress.getText().toString()) || !TextUtils
                    .isEmpty(etDescribe
                            .getText().toString())) {
                showHintDialog();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first button keeps the user editing; the second calls onBackPressed directly, which does
     * not go through onKeyDown, so the dialog is not shown again.
     */
    void showHintDialog() {
        new SimpleDialogFragment().show("温馨提示", "您已填写一些内容，要放弃发布吗？", "继续发布", "放弃发布",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onBackPressed();
                    }
                }, getSupportFragmentManager());
    }

    /**
     * When the description is cleared, the recorded WAV is deleted and its path emptied, so the
     * next upload sends no audio; the form is re-checked after every change.
     */
    class MyTextWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            String desc = etDescribe.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                if (!TextUtils.isEmpty(currentFilePath)) { //删除录音
                    if (new File(currentFilePath).exists()) {
                        FileUtil.deleteFile(currentFilePath);
                    }
                    currentFilePath = "";
                }
            }
            changeBtnState();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick a type or press the header button to
     * continue.
     */
    private void showHiddenDangerTypeDialog(List< GetImgUpTypeListBean.DataBean.TableBean > tableBeans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        hiddenDangerTypeDialog = builder.create();
        hiddenDangerTypeDialog.setView(initHiddenDangerTypeView(tableBeans));
        hiddenDangerTypeDialog.show();
    }



    /**
     * Lists the types below a header button; picking one sets fID, relabels the description, hides
     * the address row and closes the dialog.
     */
    private View initHiddenDangerTypeView(List< GetImgUpTypeListBean.DataBean.TableBean > tableBeans) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_of_hidden_danger_report, null);
        RecyclerView rv = view.findViewById(R.id.rv_typeOfHiddenDangerReport);
        GetImgUpTypeListAdapter getImgUpTypeListAdapter = new GetImgUpTypeListAdapter(tableBeans);
        getImgUpTypeListAdapter.addHeaderView(initHiddenDangerTypeHeaderView());
        rv.setAdapter(getImgUpTypeListAdapter);
        getImgUpTypeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mtvTakePhotoDesc.setText("描述");
                llTakePhotoAddress.setVisibility(View.GONE);
                fID = ((GetImgUpTypeListBean.DataBean.TableBean) adapter.getItem(position)).getFID();
                hiddenDangerTypeDialog.dismiss();
            }
        });
        return view;
    }

    /**
     * The header button closes the dialog without setting fID, so the screen stays on the photo
     * report path; it spans the width with a 7 dp bottom margin.
     */
    private View initHiddenDangerTypeHeaderView() {
        SuperButton sb = (SuperButton) LayoutInflater.from(context).inflate(R.layout.item_hidden_danger_type, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(
                0,
                0,
                0,
                DisplayUtil.dp2px(context, 7)
        );
        sb.setLayoutParams(layoutParams);
        sb.setShapeSolidColor(Color.parseColor("#3396FB")).setUseShape();
        sb.setTextColor(getResources().getColor(R.color.white));
        sb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenDangerTypeDialog.dismiss();
            }
        });
        return sb;
    }
}
