/*
 * End action for FolderFlowCarousel's spin: runs the wrapped Runnable, or does nothing when it is
 * null.
 */
package com.welvono.t3l.objets.carousel;

class FolderFlowCallback
    implements Runnable
{
	final FolderFlowCarousel carousel;
    final Runnable delegate;

    FolderFlowCallback(FolderFlowCarousel owner, Runnable runnable)
    {
        carousel = owner;
        delegate = runnable;
    }

    @Override
    public void run()
    {
        if(delegate != null)
            delegate.run();
    }
	
}
