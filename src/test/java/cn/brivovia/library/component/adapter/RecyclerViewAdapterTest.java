/*
 * Checks that RecyclerViewAdapter follows its ListDataModel: change notices, item count, holder
 * class per view type, and bind calls. The model maps view types to ItemViewHolderBean entries
 * naming a layout, a holder class and an optional listener, and the adapter builds holders from
 * them.
 */
package cn.brivovia.library.component.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerViewAdapterTest {

    public static class RowHolder extends ItemViewHolder<ListDataModel> {
        final List<String> bound = new ArrayList<String>();

        public RowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(ListDataModel data, int position) {
            // Records each bind as "position:item" so the assertion can check which row arrived.
            bound.add(position + ":" + data.getItem(position));
        }
    }

    static class Types extends ListDataModel<String> {
        @Override
        public int getItemViewType(int position) {
            // Items starting with "#" get type 1, e.g. "#title" at 0; all others get type 0.
            return getItem(position).startsWith("#") ? 1 : 0;
        }
    }

    @Test
    public void modelChangesReachTheListAndRowsGetTheirHolder() {
        Types model = new Types();
        Object listener = new Object();
        // Both types share a layout; only the holder class and listener differ, so the assertions
        // can tell them apart.
        model.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.activity_launch, RowHolder.class, listener));
        model.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.activity_launch, ItemViewHolder.class, null));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(RuntimeEnvironment.getApplication(), model);
        final int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        model.setDataList(new ArrayList<String>(Arrays.asList("#title", "a")));
        model.addDataList(Arrays.asList("b"));
        model.setDataListNoNotify(new ArrayList<String>(Arrays.asList("#title", "a", "b", "c")));
        // setDataList and addDataList notify once each; setDataListNoNotify swaps the list
        // silently, so changes stay at 2 while the count is already 4.
        assertEquals(2, changes[0]);
        assertEquals(4, adapter.getItemCount());
        // Position 4 lies past the four items and gives null rather than throwing.
        assertNull(model.getItem(4));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 0 is "#title", type 1, which maps to the plain ItemViewHolder.
        assertEquals(ItemViewHolder.class, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).getClass());
        RowHolder row = (RowHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        // The listener of the type-0 bean reaches the holder built from it.
        assertSame(listener, row.getListener());
        adapter.onBindViewHolder(row, 2);
        // Binding position 2 hands the model and 2 to the holder, which reads "b".
        assertEquals("[2:b]", row.bound.toString());
    }
}
