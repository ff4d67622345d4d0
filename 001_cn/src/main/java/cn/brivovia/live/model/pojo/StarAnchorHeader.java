package cn.brivovia.live.model.pojo;

/**
 * The head row of the star list, above the anchors.
 */
public class StarAnchorHeader extends StarAnchor {
}
