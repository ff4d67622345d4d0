/*
 * Holds the single ResponseBuilder, which is created once when this class is first initialized.
 */
package cn.brivovia.live.business.pullup;

class ResponseBuilderHolder {

    static final ResponseBuilder instance = new ResponseBuilder();
}
