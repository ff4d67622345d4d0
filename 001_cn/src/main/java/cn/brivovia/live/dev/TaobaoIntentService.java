package cn.brivovia.live.dev;

/**
 * Empty subclass in the dev package; all behaviour comes from
 * cn.brivovia.live.TaobaoIntentService.
 */
public class TaobaoIntentService extends cn.brivovia.live.TaobaoIntentService {
}
