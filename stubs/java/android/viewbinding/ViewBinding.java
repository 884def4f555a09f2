// Stand-in for the view binding interface (com.android.databinding:viewbinding, android.viewbinding),
// which the data-binding runtime com.android.databinding:library:9.5.0 implements but Maven Central
// does not serve; written from its one caller (ViewDataBinding implements it), not the library's code.
package android.viewbinding;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A binding object that holds the views of one inflated layout.
 */
public interface ViewBinding {
    /**
     * The outermost view of the layout this binding was made for.
     */
    @NonNull
    View getRoot();
}
