package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.provider.FontRequest;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.galrotix.ads.AdsProgressBar;
import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Job 11: short runs of the library copies in unnamed, each doing what its code says. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    static final class Recorder implements MetadataLoaderCallback {
        final List<Throwable> failures = new ArrayList<>();

        @Override
        public void onLoaded(EmojiMetadataRepo repo) {
        }

        @Override
        public void onFailed(Throwable throwable) {
            failures.add(throwable);
        }
    }

    @Test
    public void menuPopupShowsTheItemsAndDismissClearsIt() {
        AdsProgressBar activity = Robolectric.buildActivity(AdsProgressBar.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Rates");
        menu.add("Chart");
        View anchor = activity.findViewById(R.id.adsProgressBarInfinite);
        MenuPopupHelper helper = new MenuPopupHelper(0, menu, activity, anchor, false);
        helper.showAt(100, 50, true, true);
        assertTrue(helper.isShowing());
        assertEquals(2, ((StandardMenuPopup) helper.popup).list.getListView().getAdapter().getCount());
        assertEquals(100 - (int) (24 * activity.getResources().getDisplayMetrics().density), helper.popup.epicenterBounds.left);
        helper.onDismiss();
        assertNull(helper.popup);
        assertFalse(helper.isShowing());
    }

    @Test
    public void tooltipWindowInflatesItsMessage() {
        TooltipWindow tooltip = new TooltipWindow(Robolectric.buildActivity(AdsProgressBar.class).setup().get());
        assertSame(((View) tooltip.view).findViewById(R.id.message), tooltip.message);
        assertTrue(tooltip.message instanceof TextView);
    }

    @Test
    public void accessibilityDelegateClicksALiveClickableSpan() {
        final int[] clicks = {0};
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks[0]++;
            }
        };
        SpannableString text = new SpannableString("rates");
        text.setSpan(span, 0, 5, 0);
        TextView host = new TextView(RuntimeEnvironment.getApplication());
        host.setText(text);
        SparseArray<WeakReference<ClickableSpan>> spans = new SparseArray<>();
        spans.put(7, new WeakReference<>(span));
        host.setTag(R.id.tag_accessibility_clickable_spans, spans);
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", 7);
        AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat();
        assertTrue(delegate.performAccessibilityAction(host, R.id.accessibility_action_clickable_span, args));
        assertEquals(1, clicks[0]);
        host.setText("other");
        assertFalse(delegate.performAccessibilityAction(host, R.id.accessibility_action_clickable_span, args));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void emojiLoadingThatFailsReportsOnceAndCleansUp() {
        Recorder recorder = new Recorder();
        FontRequestHolder holder = new FontRequestHolder(RuntimeEnvironment.getApplication(),
                new FontRequest("no.such.provider", "none", "emoji", Collections.emptyList()));
        holder.callback = recorder;
        new FontTaskRunnable(holder, 6).run();
        assertEquals(1, recorder.failures.size());
        assertNull(holder.callback);

        Recorder second = new Recorder();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new TaskRunnable(new BackgroundEmojiLoader(RuntimeEnvironment.getApplication()), second, executor, 0).run();
        assertEquals(1, second.failures.size());
        assertTrue(executor.isShutdown());
    }

    @Test
    public void recreationMakesANewActivity() {
        ActivityController<AdsProgressBar> controller = Robolectric.buildActivity(AdsProgressBar.class).setup();
        AdsProgressBar before = controller.get();
        new FontTaskRunnable(before, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
    }

    @Test
    public void processLifecycleDispatchesPauseThenStop() {
        LifecycleObserverState state = new LifecycleObserverState();
        state.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        state.paused = false;
        state.stopped = false;
        List<String> events = new ArrayList<>();
        state.registry.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onPause(LifecycleOwner owner) {
                events.add("pause");
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                events.add("stop");
            }
        });
        new FontTaskRunnable(state, 9).run();
        assertEquals(List.of("pause", "stop"), events);
        assertTrue(state.paused && state.stopped);
    }
}
