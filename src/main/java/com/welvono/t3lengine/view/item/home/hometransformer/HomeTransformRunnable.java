package com.welvono.t3lengine.view.item.home.hometransformer;

import com.welvono.t3lengine.controller.contacts.ViewFactory;

/**
 * Swaps the host's transformer for a new one from ViewFactory; the given transformer supplies only
 * the context and host.
 */
class HomeTransformRunnable implements Runnable {


    final ZoomOutHomeTransformer transformer;

    HomeTransformRunnable(ZoomOutHomeTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void run() {
        // Called on the outgoing transformer before its replacement is built.
        transformer.prepare();
        // Build a new transformer for the host and apply it; setTransformer adds it at layer 800
        HomeTransformer homeTransformer =
                ViewFactory.createHomeTransformer(transformer.getHost(),
                        transformer.getPager());
        transformer.getPager().setTransformer(homeTransformer);
    }
}
