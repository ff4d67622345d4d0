package cn.brivovia.live.fragment.recharge;

import cn.brivovia.live.adapter.BaseActivityWrapper;

/**
 * Host of the recharge and exchange screens (RechargeExchangeFragment and its two pages).
 */
public class RechargeActivity extends BaseActivityWrapper {
}
