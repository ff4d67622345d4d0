package cn.brivovia.live.model.pojo;

/**
 * A row of the live home list (adapter/LiveHomeAdapter): its view type, zero-based.
 */
public class LiveHomeAbstractData {

    public int viewType;
}
