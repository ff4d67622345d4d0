package cn.brivovia.live.common.util.anim;

public enum Effectstype {

    SlideBottom(SlideBottom.class),
    SlideTop(SlideTop.class),
    SlideLeft(SlideLeft.class),
    SlideRight(SlideRight.class);

    private final Class<? extends BaseEffects> effectsClass;

    Effectstype(Class<? extends BaseEffects> effectsClass) {
        this.effectsClass = effectsClass;
    }

    /**
     * A new animator each time, since an animator set is played once per show.
     */
    public BaseEffects getAnimator() {
        try {
            return effectsClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
