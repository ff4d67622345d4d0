package cn.brivovia.library.component.adapter.viewholder;

/**
 * What a view type shows: the layout to inflate, the holder class that binds it (it needs a public
 * constructor taking the item View) and the listener handed to each holder.
 */
public class ItemViewHolderBean<T> {

    public final int layoutId;
    public final Class<? extends ItemViewHolder> holderClass;
    public final Object listener;

    public ItemViewHolderBean(int layoutId, Class<? extends ItemViewHolder> holderClass, Object listener) {
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.listener = listener;
    }
}
