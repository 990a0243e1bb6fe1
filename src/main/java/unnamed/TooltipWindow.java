/*
 * Holds seven Object fields that serve two unrelated uses, depending on the constructor. The
 * Context constructor inflates a tooltip layout, finds its message TextView and prepares
 * WindowManager layout parameters for a sub-panel window. The other constructor stores seven
 * dependency sources, which get() reads to assemble an AdServiceProvider. Each use casts the
 * fields to the types it expects, so get() needs an instance made by the second constructor.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

public final class TooltipWindow implements Provider {

    /**
     * Named for the tooltip use. Under the second constructor the same fields hold the callback,
     * the holders, the factory and the request source that get() reads.
     */
    public final Object context;
    public final Object view;
    public final Object message;
    public final Object layoutParams;
    public final Object bounds;
    public final Object anchorLocation;
    public final Object windowLocation;

    public TooltipWindow (Context context) {
        this.context = context;
        // Filled in below as a wrap-content, translucent sub-panel window that takes neither focus
        // nor touch input.
        this.layoutParams = new WindowManager.LayoutParams();
        this.bounds = new Rect();
        this.anchorLocation = new int[2];
        this.windowLocation = new int[2];

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's root view has no parent here.
        this.view = inflater.inflate(R.layout.abc_tooltip, null);
        this.message = (TextView) ((View) view).findViewById(R.id.message);

        ((WindowManager.LayoutParams) layoutParams).setTitle(TooltipWindow.class.getSimpleName());
        ((WindowManager.LayoutParams) layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) layoutParams).type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        ((WindowManager.LayoutParams) layoutParams).width = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) layoutParams).height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((WindowManager.LayoutParams) layoutParams).format = PixelFormat.TRANSLUCENT;
        ((WindowManager.LayoutParams) layoutParams).windowAnimations = R.style.Animation_AppCompat_Tooltip;
        ((WindowManager.LayoutParams) layoutParams).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    /**
     * Each argument goes into one field, in order, for get() to read. No dependency is obtained
     * until get() is called.
     */
    public TooltipWindow(ConsentStatusCallback consentStatusCallback, AdServiceHolder adServiceHolder, AdServiceHolder consentStorageHolder, AdServiceHolder consentManagerHolder, ConsentInfoFactory consentInfoFactory, ConsentRequestSource consentRequestSource, AdServiceHolder formFactoryHolder) {
        this.context = consentStatusCallback;
        this.view = adServiceHolder;
        this.message = consentStorageHolder;
        this.layoutParams = consentManagerHolder;
        this.bounds = consentInfoFactory;
        this.anchorLocation = consentRequestSource;
        this.windowLocation = formFactoryHolder;
    }

    @Override
    public final AdServiceProvider get() {
        // Each call builds a new AdServiceProvider from values obtained from the holders at that
        // moment. The main handler and the background executor come from ThreadHolders and pass
        // through NullChecks.checkNotNull before use.
        Application application = ((ConsentStatusCallback)this.context).application;
        ConsentEnvironment environment = (ConsentEnvironment) ((AdServiceHolder)this.view).obtain();
        Handler handler = ThreadHolders.mainHandler;
        NullChecks.checkNotNull(handler);
        ExecutorHolder executor = ThreadHolders.backgroundExecutor;
        NullChecks.checkNotNull(executor);
        ConsentStorage storage = (ConsentStorage) ((AdServiceHolder)this.message).obtain();
        ConsentManager consentManager = (ConsentManager) ((AdServiceHolder)this.layoutParams).obtain();
        ConsentInfo consentInfo = ((ConsentInfoFactory)this.bounds).createInfo();
        ConsentRequestSource consentRequest = ((ConsentRequestSource)this.anchorLocation).resolve();
        ConsentFormFactory formFactory = (ConsentFormFactory) ((AdServiceHolder)this.windowLocation).obtain();
        return new AdServiceProvider(application,handler,executor,storage,consentManager,consentInfo,consentRequest,formFactory);
    }
}
