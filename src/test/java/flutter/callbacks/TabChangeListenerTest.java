/*
 * Attaches a DTPlatformView to a plain View that plays the Flutter view, and sends a tab-entered
 * event for that view through the TabChangeListener singleton. The view's tag takes PageState's
 * page info, and the page listener records the dt_pgid. After detach, a changed page id is not
 * recorded, and the view has no "flutter_api" extra.
 */
package flutter.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;

import com.tencent.briviro.flutter.DTPlatformView;
import com.tencent.briviro.flutter.PageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tabs.TabNode;
import tagging.TagStore;

/** A page switch reaches the page listener the BriviRo platform view attached to its Flutter view. */
@RunWith(RobolectricTestRunner.class)
public class TabChangeListenerTest {
    @Test
    public void aPageEnteredTakesTheFlutterPageInfoAndItsListenerReportsUntilDetached() {
        Context context = RuntimeEnvironment.getApplication();
        DTPlatformView platformView = new DTPlatformView(context);
        View flutterView = new View(context);
        // Attaching links the platform view's pageListener to this view, which is what lets the
        // tab event reach it.
        platformView.onFlutterViewAttached(flutterView);
        PageState.instance.pageInfo = new HashMap<>(Map.of("pg_id", "story_detail"));
        PageState.instance.pageOutParams = new HashMap<>(Map.of("dt_pgid", "story_detail", "dt_lvtm", 0L));
        // The same view serves as both arguments, so the page and the attached Flutter view
        // coincide.
        TabNode page = new TabNode(flutterView, flutterView);

        TabChangeListener.InstanceHolder.INSTANCE.onTabEntered(page, Set.of(), false);
        assertEquals(PageState.instance.pageInfo, TagStore.get(flutterView).params);
        assertEquals("story_detail", platformView.pageListener.lastPageId);

        platformView.onFlutterViewDetached();
        PageState.instance.pageOutParams.put("dt_pgid", "home");
        // After detach, "home" is not recorded, so lastPageId keeps the earlier "story_detail".
        TabChangeListener.InstanceHolder.INSTANCE.onTabEntered(page, Set.of(), false);
        assertEquals("story_detail", platformView.pageListener.lastPageId);
        assertNull(TagStore.get(flutterView).extras.get("flutter_api"));
    }
}
