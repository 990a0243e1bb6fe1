/*
 * Runs one of several jobs chosen by taskId; owner, payload and executor hold different types for
 * each job. Task 0 loads emoji font metadata on a given thread pool. Task 1 forwards a key and a
 * value to a relay's listener. Task 2 runs a runnable only while a fragment and an activity are
 * usable. Any other id opens a blog page for a category in a new web fragment.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrotix.WebFragment;
import com.galrotix.ccApplication;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); every value other than 0, 1 and 2 takes the blog branch.
     */
    public final int taskId;
    public final Object owner;
    public final Object payload;
    /**
     * Only task 0 reads this as a ThreadPoolExecutor. Task 1 reads it as the message value, task 2
     * as the Runnable to run, and the blog branch as the category string.
     */
    public final Object executor;

    public TaskRunnable (Object owner, Object payload, Object executor, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.payload = payload;
        this.executor = executor;
    }

    @Override
    public final void run() {

        switch (taskId) {
            case 0:
                BackgroundEmojiLoader holder = (BackgroundEmojiLoader) this.owner;
                MetadataLoaderCallback payload = (MetadataLoaderCallback) this.payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.executor;
                holder.getClass();

                try {
                    FontEmojiConfig config = EmojiConfigFactory.createConfig(holder.context);
                    if (config != null) {
                        FontMetadataLoader metadataLoader = config.metadataLoader;
                        // The pool is handed to the loader under the loader's own lock before load
                        // starts. The callback passed to load also receives the pool.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = threadPoolExecutor;
                        }
                        config.metadataLoader.load(new ShutdownOnLoadCallback(payload, threadPoolExecutor));
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable th) {
                    payload.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            case 1:
                MessageRelay relay = (MessageRelay) this.owner;
                String key = (String) this.payload;
                String value = (String) this.executor;
                relay.listener.onMessage(key, value);
                return;
            case 2:
                ccMain activity = (ccMain) this.owner;
                Fragment fragment = (Fragment) this.payload;
                // With a null fragment the fragment check is skipped, so only the activity must be
                // neither finishing nor destroyed. Otherwise the fragment must also be added and
                // attached to an activity.
                if ((fragment == null || (fragment.isAdded() && fragment.getActivity() != null)) &&
                        !activity.isFinishing() && !activity.isDestroyed()) {
                        ((Runnable) this.executor).run();
                }
                return;
            default:
                FragmentHolder fragmentHolder = (FragmentHolder) this.owner;
                ccMain main = (ccMain) fragmentHolder.fragment;
                main.getClass();
                if (AppUtils.isNetworkAvailable(main)) {
                    boolean languageEqualsEn = Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
                    // Set to 1 only when the device language is English or Spanish. For example, a
                    // French device gets 0, so the source language becomes English and the URL
                    // goes through the translate URL with target fr.
                    int languageSupported = (languageEqualsEn || Locale.getDefault().getLanguage().equals("es")) ? 1 : 0;
                    String sourceLanguage = languageSupported != 0 ? Locale.getDefault().getLanguage() : Locale.ENGLISH.getLanguage();
                    // Pipe-separated request data; pipes in the payload are replaced to keep the fields aligned.
                    String blogData = sourceLanguage + "|" + Locale.getDefault().getLanguage() + "|" + ((String) this.payload).replace("|", "~") + "|" +
                            ((main.locationData.length() <= 0 || main.locationData.split("\\|").length <= 1) ? "" : main.locationData.split("\\|")[1]) +
                            "|" + main.getPackageName() + "|" +
                            ((main.locationData.length() <= 0 || main.locationData.split("\\|").length <= 0) ? "" : main.locationData.split("\\|")[0]) +
                            "|" + (!AppUtils.useDeviceRegion(main) ? 1 : 0) + "|" + ((String) this.executor);
                    // The fields are, in order: source language, device language, payload, second
                    // part of locationData, package name, first part of locationData, 1 when the
                    // device region is not used, and category. When the device region is used,
                    // empty fields 3 and 5 are filled from the default locale's country and from
                    // AppUtils.getRegion. Splitting with limit -1 keeps empty fields, so the
                    // positions stay fixed. For example, locationData "a|b" puts b in field 3 and
                    // a in field 5.
                    if (AppUtils.useDeviceRegion(main)) {
                        String[] arrayForSplit = blogData.split("\\|", -1);
                        if (arrayForSplit[3].length() == 0) {
                            arrayForSplit[3] = Locale.getDefault().getCountry();
                        }
                        if (arrayForSplit[5].length() == 0) {
                            arrayForSplit[5] = AppUtils.getRegion(main);
                        }
                        blogData = String.join("|", arrayForSplit);
                    }
                    String encodeBlogPart = Uri.encode(AppUtils.buildPayload(blogData));
                    int blogTypeId = 0;
                    if (((String) this.executor).equals("economy")) {
                        blogTypeId = R.string.blogEconomyTitle;
                        View economyPostsLabel = main.morePostReadersEconomy;
                        if (economyPostsLabel != null) {
                            economyPostsLabel.setVisibility(View.GONE);
                        }
                    } else if (((String) this.executor).equals("tourism")) {
                        blogTypeId = R.string.blogTourismTitle;
                        View tourismPostsLabel = main.morePostReadersTourism;
                        if (tourismPostsLabel != null) {
                            tourismPostsLabel.setVisibility(View.GONE);
                        }
                    }
                    // Only the economy and tourism categories get a title. Any other category
                    // returns without opening a page.
                    if (blogTypeId > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", main.getResources().getString(blogTypeId));
                        bundle.putString("url", languageSupported != 0
                                ? (Urls.blogUrl + "?d=" + encodeBlogPart)
                                : (Urls.translateUrl + "?_x_tr_sl=" + Locale.ENGLISH.getLanguage() + "&_x_tr_tl=" + Locale.getDefault().getLanguage() + "&d=" + encodeBlogPart));
                        bundle.putString("post", ((ccApplication) main.getApplication()).lastPost);
                        // The web fragment is stored on the activity before runWhenVisible is
                        // given a null fragment and the follow-up task.
                        main.fragWeb = new WebFragment(main);
                        main.fragWeb.setArguments(bundle);
                        main.runWhenVisible(null, new FontTaskRunnable(fragmentHolder, 15));
                        return;
                    }
                        return;
                }
                // Reached only when no network is available.
                AppUtils.showToast(main, R.string.toastNoInternet);
        }
    }
}
