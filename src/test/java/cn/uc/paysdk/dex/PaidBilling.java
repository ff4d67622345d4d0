package cn.uc.paysdk.dex;

/** Test code only: lets a test have the billing stand-in answer payments as paid. */
public final class PaidBilling {

    public static void setPaid(boolean paid) {
        DexLoader.paid = paid;
    }
}
