/*
 * Lets the user report an inspection item as not qualified by choosing up to eight photos and
 * writing or dictating a description, then submitting both. Dictation runs through a
 * SpeechRecognizerWithRecorder whose callbacks fill the description and collect the recorded audio
 * bytes in memory. On submit, any buffered audio is written out and converted to a wave file. The
 * photos are then compressed with Luban on an IO thread and uploaded one by one through OssUtils,
 * and their URLs are joined. If there is a recording it is uploaded next, and then
 * presenter.taskExec is called. Presenter responses return through setData, which dispatches on
 * the payload type.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.GsonUtils;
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
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.AliRerdRespBean;
import com.elronix.safeheart.bean.GetSoundTokenBean;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.TakePhotoContact;
import com.elronix.safeheart.presenter.TakePhotoPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;
import com.elronix.safeheart.widget.AudioRecordButton;
import com.elronix.safeheart.widget.AudioRecordButton2;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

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

import top.zibin.luban.Luban;

/**
 * Acts as the presenter's view and as the image grid's listener, and receives the recognizer's
 * callbacks. selectedImgList holds the picture paths shown in the grid. imageResult holds
 * MediaBeans in the same order, so an index means the same picture in both lists.
 */
public class InspectionUnQualifiedActivity extends BaseActivity<TakePhotoContact.presenter> implements TakePhotoContact.view, GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener, SpeechRecognizerWithRecorderCallback {
    @BindView(R.id.ib_recording)
    AudioRecordButton ibRecording;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.fl_upload_img)
    FrameLayout flUploadImg;
    @BindView(R.id.rv_image_list)
    RecyclerView rvImageList;
    @BindView(R.id.tv_confirm_commit)
    TextView tvConfirmCommit;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_inspectionUnqualified_dangerDescRecord)
    AudioRecordButton2 ivTakePhotoDangerDescRecord;
    @BindView(R.id.tv_inspectionUnqualified_recordTip)
    TextView tvTakePhotoRecordTip;
    @BindView(R.id.rl_inspectionUnqualified_record)
    RelativeLayout rlTakePhotoRecord;
    @BindView(R.id.iv_inspectionUnqualified_record)
    ImageView ivTakePhotoRecord;
    @BindView(R.id.rl_inspectionUnqualified_dangetDesc)
    RelativeLayout rlTakePhotoDangetDesc;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Built in initView over selectedImgList, so the grid is refreshed by notifyDataSetChanged
     * after that list is changed.
     */
    private GridImageAdapter adapter;
    /**
     * Original picture paths in the order they were picked. The submit button needs at least one,
     * and the compression step reads them.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Paths of the compressed copies Luban makes at submit time. They are deleted after a
     * successful submit or a failed image upload.
     */
    private List<String> compressImgList = new ArrayList<>();
    /**
     * MediaBeans passed back to the gallery picker so earlier picks open preselected. Kept
     * index-aligned with selectedImgList.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    private int selectedCount;
    private PopupWindow popupWindow;
    private ConvenientBanner cBannerPhoto;

    /**
     * Handle for the image upload stream, disposed from inside its own callback once every file
     * has reported a URL.
     */
    private Disposable img_subscribe;
    /**
     * Uploaded image URLs joined by a separator character, rebuilt from null on each upload run.
     */
    private StringBuilder imgUrls;
    /**
     * Remote URL of the uploaded recording; stays null unless uploadAudio succeeds, and is passed
     * to taskExec either way.
     */
    private String audioUrl;
    private String fCarrytDetID;
    private String appID = "YOUR_WX_VOICE_APP_ID";
    private VRListener mListener = new VRListener();
    /**
     * Text already confirmed by VRListener; each new partial result is appended to it when shown.
     */
    private String mRecoResult = "";
    /**
     * Path of the converted wave file made at submit time. The text watcher clears it and deletes
     * the file when the description is emptied.
     */
    private String currentFilePath;
    /**
     * In-memory buffer of raw audio from onVoiceData for the current recording. onStart of the
     * record button closes and drops it so each recording starts empty.
     */
    private ByteArrayOutputStream baos;
    private String soundToken;

    private NlsClient client;

    private SpeechRecognizerWithRecorder speechRecognizer;

    //语音识别方式，2 表示阿里语音识别并缓存录音数据
    private int recordType = 2;
    /**
     * Folder that VRListener writes voice packages into, one file per package named by the current
     * time in milliseconds.
     */
    String dir = Environment.getExternalStorageDirectory() + "/SampleUser/recorder/audios/";

    /**
     * Launches this screen carrying the id under the extra key that initView reads back into
     * fCarrytDetID.
     */
    public static void start(Context mContext,String fCarrytDetID){
        Intent intent = new Intent(mContext, InspectionUnQualifiedActivity.class);
        intent.putExtra("fCarrytDetID",fCarrytDetID);
        mContext.startActivity(intent);
    }
    @Override
    public TakePhotoContact.presenter initPresenter() {
        return new TakePhotoPresenter(this);
    }

    @Override
    public void onVoiceData(byte[] bytes, int i) {
        if (recordType == 2) {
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

    @Override
    public void onRecognizedCompleted(final String s, int i) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                AliRerdRespBean aliRerdRespBean = GsonUtils.fromJson(s, AliRerdRespBean.class);
                emitter.onNext(aliRerdRespBean.getPayload().getResult());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (recordType == 2) {
                            if (!TextUtils.isEmpty(s)) {
                                etDescribe.setText(s);
                                etDescribe.setSelection(s.length());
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
     * Enables submit only when the trimmed description is non-empty and at least one picture is
     * chosen. For example, three pictures with a description of only spaces leave the button
     * disabled.
     */
    private void changeBtnState() {
        String descrip = etDescribe.getText().toString().trim();
        if (!TextUtils.isEmpty(descrip) && selectedImgList.size() > 0) {
            tvConfirmCommit.setEnabled(true);
        } else {
            tvConfirmCommit.setEnabled(false);
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_inspection_unqualified;
    }

    @Override
    public void setData(HttpResponse result) {

        if (result.getData() instanceof UploadHidDangerResultBean.DataBean) {
            UploadHidDangerResultBean.DataBean resultBean = (UploadHidDangerResultBean.DataBean) result.getData();
            if (resultBean.getFIsSuccess() == 1) {
                ToastUtil.showShort(resultBean.getFMessage());
                // The two refresh events are posted before finish so screens listening on EventBus
                // reload before the user returns to them.
                EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
                EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
                // Compressed copies are no longer needed once the server accepts the report, so
                // they are removed from storage.
                if(compressImgList.size()>0){
                    for (String path:compressImgList) {
                        FileUtil.deleteFile(path);
                    }
                }
                finish();
            }
        }

        if (result.getData() instanceof GetSoundTokenBean.DataBean) {
            GetSoundTokenBean.DataBean bean = (GetSoundTokenBean.DataBean) result.getData();
            // Only the first row of the token table is used. An empty table leaves no token
            // cached, so the next record attempt requests one again.
            if (bean.getTable().size() > 0) {
                GetSoundTokenBean.DataBean.TableBean tableBean = bean.getTable().get(0);
                // The expiry is scaled by 1000 in long arithmetic, so 7200 becomes 7200000 with no
                // int overflow, before being stored with the token.
                presenter.setSoundTokenToSP(tableBean.getFTokenId(), tableBean.getFExpireTime() * 1000L);
            }
        }

        if (result.getData() instanceof TaskExecResultBean.DataBean) {
            TaskExecResultBean.DataBean bean = (TaskExecResultBean.DataBean) result.getData();
            if (bean.getFIsSuccess() == 1) {
                Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new CommondEvent("refresh_inspection_today"));
                finish();
            }
        }
    }

    @Override
    public void initRecord() {
        // Creates the speech client that startRecognizer uses when a recording starts; onDestroy
        // releases it.
        client = new NlsClient();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        ivTakePhotoDangerDescRecord.stopRecord();
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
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
     * Runs on submit. With no pictures it shows a toast and stops. Otherwise it shows a progress
     * dialog while Luban compresses the chosen pictures. Because observeOn(Schedulers.io()) comes
     * before map, the compression runs off the main thread, and the result returns to the main
     * thread to close the dialog and start uploadFiles.
     */
    void testUpImg(){
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        }
        DialogHelper.getInstance().show(this,"处理中....");
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {
                        // Luban.get() compresses synchronously and returns one file per input. A
                        // non-empty result replaces compressImgList, so the upload step reads the
                        // same list that is returned.
                        List<File> files = Luban.with(InspectionUnQualifiedActivity.this)
                                .load(selectedImgList)
                                .get();
                        if(files!=null && files.size()>0){
                            compressImgList.clear();
                            for (File file:files){
                                compressImgList.add(file.getAbsolutePath());
                            }
                        }
                        return compressImgList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull List<String> strings) throws Exception {

                    DialogHelper.getInstance().close();
                    // The upload only starts when compression produced files. An empty result just
                    // closes the dialog.
                    if(strings!=null && strings.size()>0){
                        PrintUtil.printLog("文件压缩成功");
                        uploadFiles();
                    }


                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    DialogHelper.getInstance().close();
                    ToastUtil.showShort("图片处理失败！");
                    PrintUtil.printLog(throwable.getMessage());
                }
            });
    }

    /**
     * Uploads every compressed file and collects one URL per file. When the count reaches the list
     * size the stream is disposed and the URLs are joined, and then the recording is uploaded if
     * its file exists. With no recording, taskExec is called directly with the null audioUrl.
     */
    private void uploadFiles() {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        selectedCount = selectedImgList.size();
        imgUrls = null;
        // A one-element array gives the lambda-like callback a counter it can change, since
        // captured locals must be effectively final.
        int[] imgCount = {0};
        // bindToLifecycle ties the upload to this activity, so leaving the screen ends the
        // subscription.
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        if (!TextUtils.isEmpty(s)) {
                            if (imgUrls == null) {
                                imgUrls = new StringBuilder("");
                            }
                            // Each URL is followed by the separator, and the last one is removed
                            // below. For URLs a and b this builds aΨbΨ, which becomes aΨb.
                            imgUrls.append(s).append("Ψ");
                            imgCount[0] += 1;
                            if (imgCount[0] == compressImgList.size()) {
                                img_subscribe.dispose();
                                imgUrls = imgUrls.deleteCharAt(imgUrls.length() - 1);

                                if(!TextUtils.isEmpty(currentFilePath)){
                                    File amrFile = new File(currentFilePath);
                                    if(amrFile.exists()){
                                        uploadAudio();
                                    }
                                } else {
                                    presenter.taskExec(fCarrytDetID, "2", null, etDescribe.getText().toString(), imgUrls.toString(), audioUrl);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // On failure the compressed copies are deleted. The next submit compresses
                        // the pictures again from selectedImgList.
                        for (String path:compressImgList) {
                            FileUtil.deleteFile(path);
                        }
                    }
                });
    }

    /**
     * Uploads the recording at currentFilePath and, on a non-empty URL, submits the report with
     * both the joined image URLs and the audio URL. It must only run after uploadFiles has built
     * imgUrls, which it reads.
     */
    void uploadAudio() {
        OssUtils.asyncTaskUploadRadioFile(this, currentFilePath, "audio/safexin-school/").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                if (!TextUtils.isEmpty(s)) {
                    audioUrl = s;
                    PrintUtil.printLog(s);
                    presenter.taskExec(fCarrytDetID, "2", null, etDescribe.getText().toString(), imgUrls.toString(), audioUrl);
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

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the intent extra, creates the speech client, fetches the voice token and
        // wires the record button and the image grid.
        initView();
    }

    /**
     * Uses the token cached by the presenter if there is one. Otherwise it asks the server, and
     * the answer is cached through setData.
     */
    private void getSoundToken() {
        String token = presenter.getSoundTokenForSP();
        if (token == null) {
            presenter.getToken();
        } else {
            soundToken = token;
        }
    }

    private void initView() {
        fCarrytDetID = getIntent().getStringExtra("fCarrytDetID");
        initRecord();
        getSoundToken();

        // The record button starts unselected. Pressing it toggles recording through
        // onViewClicked.
        ivTakePhotoDangerDescRecord.setSelected(false);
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
                    // Sets mode 2 so onVoiceData buffers audio and onRecognizedCompleted fills the
                    // description.
                    recordType = 2;
                    rlTakePhotoRecord.setVisibility(View.VISIBLE);
                    speechRecognizer = presenter.startRecognizer(client, token, InspectionUnQualifiedActivity.this);
                } else {
                    ivTakePhotoDangerDescRecord.stopRecord();
                    Toast.makeText(context, "正在获取语音token", Toast.LENGTH_SHORT).show();
                    presenter.getToken();
                }

            }

            @Override
            public void onStop() {
                rlTakePhotoRecord.setVisibility(View.INVISIBLE);
                presenter.stopRecognizer();
            }

            @Override
            public void onExceedingTheTimeLimit() {
                Toast.makeText(context, "录音时间超过了60秒", Toast.LENGTH_SHORT).show();
            }
        });

        etDescribe.addTextChangedListener(new MyTextWatcher());
        rvImageList.setHasFixedSize(true);
        rvImageList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDataChangedListener(this);
        // The grid limit of eight matches maxSize in the gallery picker, so both ways of adding
        // pictures share one cap.
        adapter.setSelectMax(8);
        rvImageList.setAdapter(adapter);
    }

    /**
     * Sets up the VoiceRecognizer singleton with VRListener as its listener, continuous results
     * and recognition, and result type 1. The debug logging and voice saving are turned off by the
     * false flag. A negative init return code is shown in a toast.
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

        //设置静音时长
        VoiceRecognizer.shareInstance().setSilentTime(60 * 1000);

        int ret = VoiceRecognizer.shareInstance().init(this, appID);

        if (ret < 0) {
            ToastUtil.showShort("初始化语音识别失败 ret ==" + ret);
            return;
        }

    }

    @OnClick({R.id.fl_upload_img, R.id.tv_confirm_commit, R.id.iv_close, R.id.iv_inspectionUnqualified_dangerDescRecord, R.id.rl_inspectionUnqualified_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_upload_img:
                onAddPicClick();
                break;
            case R.id.tv_confirm_commit:

                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();

                }
                if (baos != null) {
                    // This Observable has no scheduler, so it runs synchronously during subscribe.
                    // That sets currentFilePath before testUpImg is called below, and the upload
                    // chain later reads that path. It writes the raw buffer to one fixed file and
                    // converts it to a wave file at another.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(new File(OssUtils.ORIGINAL_RECORD_FILE_PATH));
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
                    }).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String filePath) {
                            // The converted file becomes the recording that uploadFiles will send.
                            currentFilePath = filePath;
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
                testUpImg();

                break;
            case R.id.iv_close:
                // Closing with any picture or text asks for confirmation first. An empty form
                // closes at once.
                if (selectedImgList.size() > 0 || !TextUtils.isEmpty(etDescribe.getText().toString())) {
                    showHintDialog();
                } else {
                    finish();
                }
                break;
            case R.id.iv_inspectionUnqualified_dangerDescRecord:
                // Toggles recording. The button's status listener does the work of starting or
                // stopping recognition.
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                } else {
                    ivTakePhotoDangerDescRecord.startRecord();
                }
                break;
            case R.id.iv_takePhoto_dangerLocRecord:
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                }
                break;
            case R.id.rl_inspectionUnqualified_record:
                if (ivTakePhotoDangerDescRecord.isStarted()) {
                    ivTakePhotoDangerDescRecord.stopRecord();
                }
                break;
        }
    }

    /**
     * Shows the large add-picture area when nothing is chosen and the grid otherwise, so only one
     * is visible at a time.
     */
    private void changeImaLayout() {
        flUploadImg.setVisibility(selectedImgList.size() > 0 ? View.GONE : View.VISIBLE);
        rvImageList.setVisibility(selectedImgList.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAddPicClick() {
        // The chosen item index goes straight to selectedImgForMedia, where 0 means the first
        // entry and any other index the second.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());

    }

    /**
     * Asks for camera and storage permissions together and only goes on when all are granted.
     * Index 0 opens a multi-select gallery limited to eight pictures. Any other index opens the
     * camera, whose result comes back through onActivityResult. A partial grant only shows a
     * toast. A denial also opens the app's permission settings.
     */
    private void selectedImgForMedia(final int which) {


        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {
                                RxGalleryFinal.with(InspectionUnQualifiedActivity.this)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(8)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                // imageResult is replaced by the picker result so
                                                // the gallery opens with these images preselected
                                                // next time. imageResult and selectedImgList are
                                                // rebuilt only when the result is non-empty.
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                                    imageResult.clear();
                                                    imageResult.addAll(imageMultipleResultEvent.getResult());
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    changeImaLayout();
                                                    changeBtnState();

                                                }
                                            }
                                        })
                                        .openGallery();
                            } else {

                                RxGalleryFinalApi.openZKCamera(InspectionUnQualifiedActivity.this);
                            }
                        } else {

                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(InspectionUnQualifiedActivity.this.context);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            } else {
                if (Build.VERSION.SDK_INT < 24) {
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
            }

        } else {
            PrintUtil.printLog("失败");
        }
    }

    /**
     * Adds the photo to both lists at the same time so their indexes stay aligned, then refreshes
     * the grid, the layout choice and the submit button.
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
     * Parses text in a pattern that uses colons between year, month and day, and returns epoch
     * milliseconds in the device's default time zone. Text that does not match throws
     * ParseException.
     */
    public static long dateToStamp(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        return date.getTime();
    }

    @Override
    public void onItemClick(int position, View v) {

        showPopupWindow(position, selectedImgList);

    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        imageResult.remove(position);
        changeImaLayout();
        changeBtnState();
    }


    /**
     * Fills the screen with a black popup that is dismissed by touching outside it, and shows the
     * picture list in a banner starting at the given position.
     */
    private void showPopupWindow(int position, List<String> images) {
        FrameLayout popupView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_photo_preview, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
        showPhotoAds(images,position);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * Shows one page per path starting at position, with looping off so paging stops at the first
     * and last pictures.
     */
    private void showPhotoAds(List<String> photoList,int position) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, photoList)
                .setFirstItemPos(position)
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
     * One banner page: a zoomable PhotoView showing the path through Glide.
     */
    class ImageHolder extends Holder<String> {
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the picture closes the whole preview popup.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Shows the banner's current index. Returning false leaves the long press
                    // unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem()+"");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {

            GlideUtils.loadImage(InspectionUnQualifiedActivity.this.context, path, imageView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (selectedImgList.size() > 0 || !TextUtils.isEmpty(etDescribe.getText().toString())) {
                showHintDialog();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The first button only dismisses the dialog. The second calls onBackPressed directly, which
     * does not go through onKeyDown, so the screen closes without asking again.
     */
    void showHintDialog() {

        new SimpleDialogFragment().show("温馨提示", "您已填写一些内容，要放弃发布吗？", "继续发布", "放弃发布", new DialogInterface.OnClickListener() {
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
     * After each edit, an emptied description also deletes the saved recording and clears its
     * path, so a later submit sends no audio without text. Then the submit button state is
     * updated.
     */
    class MyTextWatcher extends AfterTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String desc = etDescribe.getText().toString().trim();
            if(TextUtils.isEmpty(desc) && !TextUtils.isEmpty(currentFilePath)){
                File audioFile = new File(currentFilePath);
                if(audioFile.exists()){
                    FileUtil.deleteFile(currentFilePath);
                }
                currentFilePath = "";
            }
            changeBtnState();
        }
    }

    /**
     * Handles results from the VoiceRecognizer set up in initRecognizer.
     */
    class VRListener implements VoiceRecognizerListener {


        @Override
        public void onGetResult(VoiceRecognizerResult result) {
            if (!result.text.isEmpty()) {
                etDescribe.setText(mRecoResult + result.text);
            }

            if (result.isEnd) {

                if (!result.text.isEmpty()) {
                    etDescribe.setText(mRecoResult + result.text);
                }
                mRecoResult = etDescribe.getText().toString();
            }

            //所有音频都使用完结语句时，
            if (result.isAllEnd) {

                etDescribe.setSelection(etDescribe.getText().toString().length());
            }
        }

        @Override
        public void onGetVoiceRecordState(VoiceRecordState paramVoiceRecordState) {

        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onGetError(int errorCode) {

            Toast.makeText(InspectionUnQualifiedActivity.this, String.valueOf(errorCode), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onGetVoicePackage(byte[] pack, String getArgs) {

            if (pack != null) {


                FileOutputStream fos = null;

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
    }


}
