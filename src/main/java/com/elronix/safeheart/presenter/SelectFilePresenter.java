/*
 * Both getters share listFiles and differ only in the folder and in which view method receives the
 * result; the folder is read off the main thread and the result comes back on it, with no loading
 * dialog.
 */
package com.elronix.safeheart.presenter;

import android.os.Environment;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.contact.SelectFileContact;
import com.elronix.safeheart.util.PrintUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Presenter for the file picker: lists the files QQ and WeChat have received, which they keep in
 * their download folders on external storage.
 */
public class SelectFilePresenter extends BasePresenterImpl<SelectFileContact.view> implements SelectFileContact.presenter {

    /**
     * Where QQ saves received files, relative to external storage.
     */
    private static final String QQ_FILE_DIR = "tencent/QQfile_recv";
    /**
     * Where WeChat saves received files, relative to external storage.
     */
    private static final String WECHAT_FILE_DIR = "tencent/MicroMsg/Download";

    public SelectFilePresenter(SelectFileContact.view view) {
        super(view);
    }

    @Override
    public void getQQFiles() {
        listFiles(QQ_FILE_DIR, new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                // Called on the main thread with a list that may be empty but is never null.
                view.setQQFilesList(files);
            }
        });
    }

    @Override
    public void getWeChatFiles() {
        listFiles(WECHAT_FILE_DIR, new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                view.setWeChatFilesList(files);
            }
        });
    }

    /**
     * Reads the folder on the IO thread and hands its files, newest first, to the view on the main
     * thread. A folder that does not exist gives an empty list.
     */
    private void listFiles(final String dir, Consumer<List<File>> onResult) {
        // fromCallable runs the listing only on subscription, so the disk read happens on the IO
        // thread chosen below.
        Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> list = new ArrayList<>();
                // listFiles returns null when the path is missing, is not a folder or cannot be
                // read.
                File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Sub-folders are left out; only files can be sent.
                        if (file.isFile()) {
                            list.add(file);
                        }
                    }
                }
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Newest first: for o1 changed at 1000 and o2 at 2000, Long.compare(2000,
                        // 1000) = 1 puts the older o1 after o2. A file deleted since the listing
                        // reports 0 and sorts last.
                        return Long.compare(o2.lastModified(), o1.lastModified());
                    }
                });
                return list;
            }
        })
                .compose(((RxAppCompatActivity) view).<List<File>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Kept so the presenter can dispose the listing; no dialog is shown here.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is only logged and the view is not called.
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });
    }
}
