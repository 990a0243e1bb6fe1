/*
 * Runs the classes of package unnamed under Robolectric, mostly with an AdsProgressBar activity as
 * host. They cover menu popups built from MenuBuilder, the tooltip window, the accessibility
 * delegate's clickable-span action, emoji font loading and two other kinds of FontTaskRunnable.
 * Recorder collects the metadata loader callbacks so a test can count successes and failures. For
 * emoji loading, font builds a file with a chosen table tag, and loadEmojiFont signs the package,
 * registers FontProvider to serve that file and calls run on the load directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder;
import androidx.emoji2.text.flatbuffer.MetadataList;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Short runs of the library copies in unnamed, each doing what its code says. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    /**
     * Appends each callback to a plain list, and the tests read the lists only after run has
     * returned.
     */
    static final class Recorder implements MetadataLoaderCallback {
        final List<Throwable> failures = new ArrayList<>();
        final List<EmojiMetadataRepo> loaded = new ArrayList<>();

        @Override
        public void onLoaded(EmojiMetadataRepo repo) {
            loaded.add(repo);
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
        // showAt with x 100, y 50 and both flags set opens the popup, whose list shows the two
        // added items.
        MenuPopupHelper helper = new MenuPopupHelper(0, menu, activity, anchor, false);
        helper.showAt(100, 50, true, true);
        assertTrue(helper.isShowing());
        assertEquals(2, ((StandardMenuPopup) helper.popup).list.getListView().getAdapter().getCount());
        // The epicenter's left edge is x less 24dp in pixels, so at density 1 it is 100 − 24 = 76.
        assertEquals(100 - (int) (24 * activity.getResources().getDisplayMetrics().density), helper.popup.epicenterBounds.left);
        // onDismiss drops the popup, after which isShowing is false.
        helper.onDismiss();
        assertNull(helper.popup);
        assertFalse(helper.isShowing());
    }

    @Test
    public void overflowPopupListsOnlyTheItemsNotShownAsActions() {
        AdsProgressBar activity = Robolectric.buildActivity(AdsProgressBar.class).setup().get();
        MenuBuilder menu = new MenuBuilder(activity);
        // Rates asks to be shown as an action always, while the other two items do not.
        menu.add("Rates").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add("Chart");
        menu.add("Help");
        // As an action bar's presenter does: items that must show as actions become action buttons.
        menu.addMenuPresenter(new BaseMenuPresenter(activity, 0, 0) {
            @Override
            public void bindItemView(MenuItemImpl item, MenuView.ItemView itemView) {
            }

            @Override
            public Parcelable onSaveInstanceState() {
                return null;
            }

            @Override
            public void onRestoreInstanceState(Parcelable state) {
            }

            @Override
            public boolean flagActionItems() {
                // Each visible item becomes an action button only if it requires one, so only
                // Rates does and the overflow keeps Chart and Help.
                for (MenuItemImpl item : menu.getVisibleItems()) item.setIsActionButton(item.requiresActionButton());
                return true;
            }
        });
        ActionMenuPresenter presenter = new ActionMenuPresenter();
        // The menu is set on the presenter before the overflow popup is built from it.
        presenter.menu = menu;
        OverflowMenuPopup overflow = new OverflowMenuPopup(presenter, activity, menu, activity.findViewById(R.id.adsProgressBarInfinite));
        overflow.showAt(0, 0, false, false);
        ListAdapter items = ((StandardMenuPopup) overflow.popup).list.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("Chart", items.getItem(0).toString());
        assertEquals("Help", items.getItem(1).toString());
    }

    @Test
    public void tooltipWindowInflatesItsMessage() {
        TooltipWindow tooltip = new TooltipWindow(Robolectric.buildActivity(AdsProgressBar.class).setup().get());
        // The message field must be the view with id message inside the tooltip's inflated view,
        // and a TextView.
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
        // The span is stored under id 7 in the tag the delegate reads, and the action's arguments
        // carry the same id.
        spans.put(7, new WeakReference<>(span));
        host.setTag(R.id.tag_accessibility_clickable_spans, spans);
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", 7);
        AccessibilityDelegateCompat delegate = new AccessibilityDelegateCompat();
        // The first action finds the span still in the host's text and clicks it once.
        assertTrue(delegate.performAccessibilityAction(host, R.id.accessibility_action_clickable_span, args));
        assertEquals(1, clicks[0]);
        // Once the text is replaced the span is gone from it, so the action returns false and the
        // count stays at 1.
        host.setText("other");
        assertFalse(delegate.performAccessibilityAction(host, R.id.accessibility_action_clickable_span, args));
        assertEquals(1, clicks[0]);
    }

    @Test
    public void emojiLoadingThatFailsReportsOnceAndCleansUp() {
        Recorder recorder = new Recorder();
        // No provider has this authority, so the lookup fails. The callback gets exactly one
        // failure, and the holder then drops it.
        FontRequestHolder holder = new FontRequestHolder(RuntimeEnvironment.getApplication(),
                new FontRequest("no.such.provider", "none", "emoji", Collections.emptyList()));
        holder.callback = recorder;
        new FontTaskRunnable(holder, 6).run();
        assertEquals(1, recorder.failures.size());
        assertNull(holder.callback);

        Recorder second = new Recorder();
        // A one-thread executor is handed in, and once the background loader has failed once, the
        // executor is shut down.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        new TaskRunnable(new BackgroundEmojiLoader(RuntimeEnvironment.getApplication()), second, executor, 0).run();
        assertEquals(1, second.failures.size());
        assertTrue(executor.isShutdown());
    }

    // A font provider serving one file, as the emoji font provider does.
    public static final class FontProvider extends ContentProvider {
        /**
         * loadEmojiFont sets this before a load runs, and openFile opens it read-only for any URI.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row with _ID 1 is the single font entry the lookup can find.
            MatrixCursor cursor = new MatrixCursor(new String[]{FontsContractCompat.Columns._ID});
            cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // A font as the loader reads it: its table directory with one table; a 'meta' table holds an
    // 'Emji' entry with an (empty) emoji metadata list, any other table leaves no metadata.
    static File font(String table) throws Exception {
        // The metadata is an empty emoji list serialized as a flatbuffer, and its bytes end the
        // font.
        FlatBufferBuilder metadata = new FlatBufferBuilder();
        MetadataList.finishMetadataListBuffer(metadata, MetadataList.createMetadataList(metadata, 1,
                MetadataList.createListVector(metadata, new int[0]), 0));
        byte[] list = metadata.sizedByteArray();
        // The puts below fill exactly 56 bytes before the list, which matches the allocation. The
        // table argument is the only field that differs between calls, so a meta font and a head
        // font differ only in that tag.
        ByteBuffer font = ByteBuffer.allocate(56 + list.length);
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 0).putInt(0);
        font.put(table.getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(28).putInt(28 + list.length);
        font.putInt(0x00010000).putInt(0).putInt(0).putInt(1);
        font.put("Emji".getBytes(StandardCharsets.US_ASCII)).putInt(28).putInt(list.length).put(list);
        File file = File.createTempFile("emoji", ".ttf");
        // The whole backing array is written to a new temp file.
        Files.write(file.toPath(), font.array());
        return file;
    }

    // Kind 6 with the font served by a signed provider of this package.
    static Recorder loadEmojiFont(File file) {
        Context app = RuntimeEnvironment.getApplication();
        // The same certificate bytes go into the package's signature and into the request's
        // certificate list, so the provider's signature check matches.
        byte[] cert = {1, 2, 3};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(cert)};
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "fonts.test";
        provider.packageName = app.getPackageName();
        provider.name = FontProvider.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        // The provider is registered under the authority fonts.test for this package, and created
        // before the request names it.
        Robolectric.buildContentProvider(FontProvider.class).create(provider);
        FontProvider.file = file;
        FontRequestHolder holder = new FontRequestHolder(app, new FontRequest("fonts.test", app.getPackageName(), "emoji",
                Collections.singletonList(Collections.singletonList(cert))));
        Recorder recorder = new Recorder();
        holder.callback = recorder;
        // Kind 6 runs the font load, and afterwards the holder's callback must be cleared whatever
        // the outcome.
        new FontTaskRunnable(holder, 6).run();
        assertNull(holder.callback);
        return recorder;
    }

    @Test
    public void emojiFontFromItsProviderLoadsItsMetadataOnce() throws Exception {
        // A font with a meta table gives one loaded repository and no failures. A head table gives
        // no metadata, and the failure message is Cannot read metadata.
        Recorder recorder = loadEmojiFont(font("meta"));
        assertEquals(List.of(), recorder.failures);
        assertEquals(1, recorder.loaded.size());

        Recorder plain = loadEmojiFont(font("head"));
        assertEquals(0, plain.loaded.size());
        assertEquals("Cannot read metadata.", plain.failures.get(0).getMessage());
    }

    @Test
    public void recreationMakesANewActivity() {
        ActivityController<AdsProgressBar> controller = Robolectric.buildActivity(AdsProgressBar.class).setup();
        AdsProgressBar before = controller.get();
        // Kind 0 runs on the activity, and once the main looper is idle the controller holds a
        // different, recreated activity.
        new FontTaskRunnable(before, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, controller.get());
    }

    @Test
    public void processLifecycleDispatchesPauseThenStop() {
        LifecycleObserverState state = new LifecycleObserverState();
        // The registry is moved to resumed and the flags are reset before the observer is added,
        // so the test sees only what the run itself sets.
        state.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        state.paused = false;
        state.stopped = false;
        List<String> events = new ArrayList<>();
        // The observer records only pause and stop. The catch-up events it receives when added to
        // a resumed registry leave no entries.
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
        // Kind 9 moves the lifecycle down: pause arrives before stop, and both flags end up set.
        new FontTaskRunnable(state, 9).run();
        assertEquals(List.of("pause", "stop"), events);
        assertTrue(state.paused && state.stopped);
    }
}
