package cn.brivovia.library.network.net.task;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONObject;

/**
 * A call of the live api. configureRequest names its path and caching, execute(Context, Request)
 * builds its data and hands it to executeRequest, and parseResult turns the reply into the Bundle
 * its listener gets (throwing CustomRequestException for a failure state). execute(listener) runs it.
 */
public abstract class ApiRequestTask {

    protected abstract void configureRequest(Request request);

    public abstract Bundle execute(Context context, Request request);

    protected abstract Bundle parseResult(Result result);

    /**
     * Sends data to the request's path and returns what parseResult makes of the reply. type is the
     * kind of call: 8, a JSON POST (the only kind there is).
     */
    protected Bundle executeRequest(Context context, Request request, int type, JSONObject data) {
        return parseResult(RequestManager.getInstance().send(context, request, data));
    }

    public void execute(RequestManager.RequestListener listener) {
        Request request = new Request();
        configureRequest(request);
        RequestManager.getInstance().execute(this, request, listener);
    }
}
