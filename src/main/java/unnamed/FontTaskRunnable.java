/*
 * One Runnable type carries many unrelated deferred actions, chosen by an integer code. run()
 * switches on type, casts target to the class that code expects, and performs a single action. The
 * actions are recreating an activity, showing an app-open ad, invalidating the options menu,
 * running a pending runnable, starting a consent request, loading emoji font metadata, opening the
 * main screen, dispatching pause/stop, adding or removing fragments, or showing a toast. Both
 * fields are final, so an instance always repeats the same action, and a target of the wrong class
 * throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.widget.Toast;

import com.galrotix.Launcher;
import com.galrotix.WebFragment;
import com.galrotix.ads.market.AppOpenManager;
import com.galrotix.ccApplication;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.nio.MappedByteBuffer;

public final class FontTaskRunnable implements Runnable {

    public final Object target;
    /**
     * Codes 0 to 16 have their own branch; any other value falls through to the default toast
     * branch.
     */
    public final int type;

    public FontTaskRunnable(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Handles type 6. It returns early, without fetching, when the holder has no callback, and the
     * check is made under the holder's lock. Only status 0 goes on to build a typeface and a
     * metadata repository. Every other status, and any Throwable from fetching, mapping or
     * parsing, is caught and reported through onFailed. Both the success and failure paths call
     * cleanUp after notifying.
     */
    private void loadFontMetadata()
    {
        FontRequestHolder holder = (FontRequestHolder) target;

        synchronized(holder.lock)
        {
            if (holder.callback == null)
                return;
        }
        try {

            FontFetchResult fontFetchResult = holder.fetchFonts();
            int resultStatus = fontFetchResult.statusCode;

            if (resultStatus == 2) {
                synchronized(holder.lock)
                {

                }
            }
            if(resultStatus == 0)
            {
                EmojiMetadataRepo repo;

                try {
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    RequestParams fontRequestParams = holder.requestParams;
                    Context context = holder.context;
                    fontRequestParams.getClass();
                    // The single fetch result is wrapped in a one-element array to fit the
                    // creator's array parameter.
                    Typeface typeface = TypefaceCreator.INSTANCE.createTypeface(context, new FontFetchResult[]{fontFetchResult}, 0);
                    MappedByteBuffer byteBuffer = ArrayUtils.mapFile(holder.context, fontFetchResult.path);
                    // A failed mapping or typeface throws here, and the catch below turns that
                    // into onFailed.
                    if(byteBuffer == null || typeface == null)
                    {
                        throw new RuntimeException("Unable to open file.");
                    }
                    try {

                        // Trace sections nest. The inner finally closes MetadataRepo.create before
                        // the outer finally closes buildTypeface, so they end in reverse order
                        // even when parse throws.
                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        repo = new EmojiMetadataRepo(typeface, MetadataParser.parse(byteBuffer));

                    } finally {
                        Trace.endSection();
                    }

                } finally {
                    Trace.endSection();
                }

                synchronized(holder.lock)
                {
                    // The callback is read again under the lock instead of reusing the first
                    // check, because it may have become null since then.
                    if (holder.callback != null)
                        holder.callback.onLoaded(repo);
                }
                holder.cleanUp();

            }
            else
            {
                // For example, a status of 1 builds the message "fetchFonts result is not OK.
                // (1)", which the catch below passes to onFailed.
                throw new RuntimeException((new StringBuilder("fetchFonts result is not OK. (")).append(resultStatus).append(')').toString());
            }


        }catch (Throwable th)
        {
            synchronized(holder.lock)
            {
                if (holder.callback != null)
                    holder.callback.onFailed(th);
            }
            holder.cleanUp();

        }
    }

    @Override
    public void run()
    {
        switch(type) {
            case 0:
            {
                Activity activity = (Activity)target;

                // Check if the activity is finishing
                if (activity.isFinishing()) {
                    return;
                }

                // From API 28 the platform recreate is used directly, with no reflection.
                int sdkInt = Build.VERSION.SDK_INT;

                if (sdkInt >= 28){

                    activity.recreate();
                    return;
                }

                // On API 26 and 27 the reflected relaunch method replaces recreate().
                boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;

                // The reflective path runs only if the relaunch method resolved where it is
                // required and at least one stop method resolved. Otherwise it falls to the plain
                // recreate at the end.
                if ((!needsRelaunch || RecreateHelper.relaunchMethod != null) && (RecreateHelper.stopMethod != null || RecreateHelper.altStopMethod != null)) {

                    boolean reflected = true;
                    try {

                        // The token and main thread are read by reflection; a null for either
                        // abandons the reflective path.
                        Object token = RecreateHelper.tokenField.get(activity);
                        if (token == null) {
                            reflected = false;
                        } else {

                            Object activityThread = RecreateHelper.mainThreadField.get(activity);
                            if (activityThread == null) {
                                reflected = false;
                            } else {

                                Application application = activity.getApplication();

                                final RecreateCallbacks callbacks = new RecreateCallbacks(activity);

                                // Callbacks are registered before recreating so they can observe
                                // the new activity instance.
                                application.registerActivityLifecycleCallbacks(callbacks);

                                RecreateHelper.handler.post(new ActionRunnable(callbacks, token, 1, false ));

                                try {
                                    // recreate
                                    if (needsRelaunch) {
                                        // Passes the token with null, zero and false for the
                                        // remaining relaunch parameters.
                                        RecreateHelper.relaunchMethod.invoke(activityThread, token, null, null, Integer.valueOf(0), false, null, null, false, false);
                                    } else {
                                        activity.recreate();
                                    }
                                }
                                finally {
                                    // Posted in finally, so the second action is queued even when
                                    // the relaunch invocation throws.
                                    RecreateHelper.handler.post(new ActionRunnable(application, callbacks, 2, false));
                                }
                            }
                        }

                    } catch (Throwable throwable) {

                        // Any reflection failure ends in a plain activity.recreate().
                        reflected = false;

                    }

                    if (!reflected) {

                        activity.recreate();
                        return;
                    }
                    return;
                }

                activity.recreate();
                return;
            }
            case 1:
            {
                ((AppOpenManager)target).isLoadingAd = true;
                 ((AppOpenManager)target).showAdIfAvailable();
                return;
            }
            case 2:
            {
                ((androidx.fragment.app.FragmentActivity)target).invalidateOptionsMenu();
                return;
            }
            case 3:
            {
                PendingRunnable pendingRunnable = (PendingRunnable)target;
                Runnable r = pendingRunnable.runnable;
                // The runnable is cleared after running, so a second run does nothing. If r
                // throws, the field keeps its value.
                if (r != null) {
                    r.run();
                    pendingRunnable.runnable = null;
                }
                return;
            }
            case 4:
            {
                PostedAction.execute((PostedAction)target);
                return;
            }
            case 5:
            {

                // The target here is a WorkerThread whose own target is the AdLoaderTask.
                AdLoaderTask adLoaderTask = (AdLoaderTask)((WorkerThread)target).target;
                RequestParams requestParams = new RequestParams(14);
                AdSession session = adLoaderTask.session;
                CalculatorActivity activity = adLoaderTask.activity;

                // Two separate listeners on the same task are passed as the init listener and the
                // load listener.
                LoadListener initListener = new LoadListener(adLoaderTask);
                LoadListener loadListener = new LoadListener(adLoaderTask);

                // Only the loading flag is written under the session lock; request is assigned
                // after the lock is released.
                synchronized (session.lock) {
                    session.loading = true;
                }
                session.request = requestParams;

                AdServiceProvider adServiceProvider = session.provider;
                adServiceProvider.getClass();
                ConsentRequest consentRequest = new ConsentRequest(adServiceProvider, activity, requestParams, initListener, loadListener);
                // The consent request runs on the provider's executor, so run() returns without
                // waiting for it.
                adServiceProvider.executor.execute(consentRequest);

                return;
            }
            case 6:
            {
                loadFontMetadata();
                return;
            }
            case 7:
            {
                Launcher launcher = (Launcher)target;
                ((ccApplication)launcher.getApplication()).initCurrencyFromPackage();
                launcher.startActivity(new Intent(launcher, ccMain.class));
                launcher.finish();
                return;
            }
            case 8:
            {
                ActionReceiver receiver = (ActionReceiver)target;
                CalculatorActivity.requestAd((CalculatorActivity)receiver.activity);
                return;
            }
            case 9:
            {
                LifecycleObserverState lifecycleObserverState = (LifecycleObserverState)target;

                int resumedCount = lifecycleObserverState.resumedCount;
                androidx.lifecycle.LifecycleRegistry registry = lifecycleObserverState.registry;
                // ON_PAUSE is dispatched only when no observer is resumed.
                if (resumedCount == 0) {
                    lifecycleObserverState.paused = true;
                    registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                // ON_STOP also needs paused to be set, so it never comes before a pause. With
                // resumedCount 0 and startedCount 0, ON_PAUSE then ON_STOP are sent. With
                // resumedCount 1 and paused false, nothing is sent.
                if ((lifecycleObserverState.startedCount == 0) && lifecycleObserverState.paused) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    lifecycleObserverState.stopped = true;
                }
                return;
            }
            case 10:
            {
                // getClass() does no work here beyond throwing a NullPointerException when target
                // is null.
                target.getClass();
                return;
            }
            case 11:
            {
                // The fragment removes itself and hides the activity-level frame that its
                // onCreateView made visible.
                ChartFocusFragment focusFragment = (ChartFocusFragment)target;
                // Begin a fragment transaction
                androidx.fragment.app.FragmentManager fragmentManager = focusFragment.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(focusFragment);

                transaction.commit();

                // Hide the focus view frame
                if(focusFragment.focusViewFrame != null) focusFragment.focusViewFrame.setVisibility(View.GONE);
                return;
            }
            case 12:
            {
                FragmentTaskThread listThread = (FragmentTaskThread)target;
                FindCurrencyFragment fragment = (FindCurrencyFragment)listThread.fragment;
                // Types 12 and 13 both start a type-7 WorkerThread on the FindCurrencyFragment;
                // they differ only in how the fragment is reached.
                new WorkerThread(fragment, 7).start();
                return;
            }
            case 13:
            {
                FindCurrencyFragment findCurrencyFragment = (FindCurrencyFragment)((WorkerThread)target).target;
                new WorkerThread(findCurrencyFragment, 7).start();
                return;
            }
            case 14:
            {
                LayoutListener listener = (LayoutListener)target;
                ConsentRunnable targetHolder = (ConsentRunnable)listener.target;

                try {
                    // Any exception, including a failed cast, is swallowed. If it happens before
                    // the listener is removed, the listener stays registered.
                    ccMain main = (ccMain)((FragmentTaskThread)targetHolder.target).fragment;
                    androidx.fragment.app.FragmentManager fragmentManager = main.getSupportFragmentManager();

                    // Begin a fragment transaction
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The cached fragment is added before the layout listener is removed, which
                    // happens only while the observer is alive.
                    transaction.add(R.id.main_frame, main.cachedState);
                    transaction.commit();
                    // Stop listening for layout changes
                    if(main.exchange.getViewTreeObserver().isAlive())
                        main.exchange.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                }catch (Exception e){}
                return;
            }
            case 15:
            {
                ccMain main = (ccMain)((FragmentHolder)target).fragment;
                // Begin a fragment transaction
                androidx.fragment.app.FragmentManager fragmentManager = main.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Adds the web fragment to main_frame with no check for an earlier add.
                transaction.add(R.id.main_frame, main.fragWeb);
                transaction.commit();
                return;
            }
            case 16:
            {
                ChartFragmentHolder holder = (ChartFragmentHolder)target;
                androidx.fragment.app.FragmentManager fragmentManager = holder.getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(holder);
                transaction.commit();
                // Same removal as type 11, except the view hidden is the holder's own rootView.
                if(holder.rootView != null) holder.rootView.setVisibility(View.GONE);
                return;
            }
            default:
            {
                // The default branch expects a FragmentHolder whose fragment is a WebFragment, and
                // uses its context for the long toast.
                Toast toast = Toast.makeText(((WebFragment)((FragmentHolder)target).fragment).getContext(), "A secure connection cannot be established. The device may be old or out of date.",
                        Toast.LENGTH_LONG);
                AppUtils.prepareToast(toast);
                toast.show();
                return;
            }

        }
    }
}
