/*
 * Inflates each listed view binding inside a plain FragmentActivity by calling its static
 * inflate(LayoutInflater) method through reflection. The test then checks that the root exists and
 * that each public instance field holds a non-null View inside that same inflated tree.
 */
package cz.fennemex.dol.android.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private static final Class<?>[] BINDINGS = {
            ActivityMapsBinding.class, ActivityPozvankyBinding.class, BookmarkPickerListItemBinding.class,
            CaptureBinding.class, EncodeBinding.class, FingerprintDialogContainerBinding.class,
            FingerprintDialogContentBinding.class, FragmentMapsDetailBinding.class,
            FragmentMapsGroupDetailBinding.class, HelpBinding.class, HistoryListItemBinding.class,
            ItemRowBinding.class, LoadingRowBinding.class, SearchBookContentsBinding.class,
            SearchBookContentsHeaderBinding.class, SearchBookContentsListItemBinding.class, ShareBinding.class};

    @Test
    public void everyBindingInflatesItsLayoutAndFindsAllItsViews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Class<?> type : BINDINGS) {
            // The receiver is null because inflate is static; a binding class without
            // inflate(LayoutInflater) fails the test with NoSuchMethodException.
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = binding.getRoot();
            assertNotNull(type.getSimpleName(), root);
            for (Field field : type.getFields()) {
                // Static fields are skipped; every other public field is cast to View, so a field
                // of another type fails the test.
                if (Modifier.isStatic(field.getModifiers())) continue;
                View view = (View) field.get(binding);
                assertNotNull(type.getSimpleName() + "." + field.getName(), view);
                // The view's topmost ancestor must be this binding's root, so a field pointing at
                // a view outside the inflated layout fails.
                assertSame(type.getSimpleName() + "." + field.getName(), root, rootOf(view));
            }
        }
    }

    /**
     * Climbs parents while they are Views, so for a detached tree the topmost View itself is
     * returned.
     */
    private static View rootOf(View view) {
        while (view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }
}
