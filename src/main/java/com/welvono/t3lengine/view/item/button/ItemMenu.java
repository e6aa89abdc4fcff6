/*
 * Top menu bar of the scene: it keeps a current MenuState plus a stack of earlier states and turns
 * the current state into child sprites each time rebuildMenu runs. Each rebuild first dismisses
 * the old buttons, labels, rows and intro through resetCounters, so children are created fresh
 * from the state instead of being updated. pushState and popState move between nested menus;
 * popping runs the leaving state's action and brings back the saved mode of the state below. A
 * state's Android view is attached to the home view layer on the UI thread, sized to the space
 * left of the buttons. runNow tears everything down and starts a 0.5 s offset animation, running
 * its callback when that animation ends.
 */
package com.welvono.t3lengine.view.item.button;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.welvono.t3lengine.controller.contacts.ScreenLayout;
import com.welvono.t3lengine.controller.helper.engine.AppState;
import com.welvono.t3lengine.controller.helper.engine.GameEngine;
import com.welvono.t3lengine.model.math.ViewContext;
import com.welvono.t3lengine.view.animation.OffsetAction;
import com.welvono.t3lengine.view.animation.ScaleXAction;
import com.welvono.t3lengine.view.callback.KeyHandler;
import com.welvono.t3lengine.view.callback.ReleaseHandler;
import com.welvono.t3lengine.view.scene.MyMotionEvent;
import com.welvono.t3lengine.view.scene.SceneGroup;
import com.welvono.t3lengine.view.scene.SceneItem;
import com.welvono.t3lfree.R;

import java.util.ArrayList;
import java.util.Stack;

public class ItemMenu extends SceneGroup implements KeyHandler, ReleaseHandler {
    private RoundedFrame frame;
    private boolean started = false;
    private TextLabel textLabel;
    /**
     * Android view that is currently attached, or null. It is package visible so AddViewTask and
     * RemoveViewTask can read it when they run on the UI thread.
     */
    View anchorView;
    private MenuState state = new MenuState(this);
    /**
     * Raw stack of earlier MenuState objects, with the level just above on top; its size is the
     * nesting depth that stateDepth returns and that decides whether a back button is shown.
     */
    Stack stateStack = new Stack();
    /**
     * groupCounter numbers ActionButtons in the order they are added, and positionCounter numbers
     * submenu TextRows; resetCounters sets both back to 0.
     */
    private int groupCounter = 0;
    private int positionCounter = 0;
    /**
     * True while submenu rows are open, so the next back or resume closes them instead of building
     * them again.
     */
    boolean backPending = false;
    /**
     * Created once in the constructor and added again on every start.
     */
    DimOverlay dimLayer;

    public ItemMenu(ViewContext gameViewRenderer) {
        super(gameViewRenderer);
        dimLayer = new DimOverlay(gameViewRenderer);
    }

    /**
     * Start-up: adds the dim strip, grows the bar from scaleX 0 to 1 over 1.5, and puts the
     * home view in widget mode; onDetach ends it. The offset left by the last dismiss slide is put back to 0.
     */
    @Override
    public void clearBusy() {
        addToLayerAt(dimLayer, 10020);
        setOffsetX(0f);
        setScaleX(0f);
        ScaleXAction action = new ScaleXAction(0, 1.0f);
        action.setDuration(1.5f);
        setAction(action);
        started = true;
        refresh();

        AppState.getHomeView().startWidgetMode();
    }

    public MenuState getState() {
        return state;
    }

    /**
     * Resets to mode 0 (more button plus icon entries) and rebuilds, then marks the state focused;
     * because focus is set after the rebuild, these entry buttons are built with the focus flag
     * the state had before.
     */
    public void refresh() {
        state.mode = 0;
        rebuildMenu();
        state.setFocused(true);
        // The highlight frame is shown only when the state has a target item.
        if(state.getTarget() != null)
            updateFrame();
    }

    /**
     * The frame is created once and afterwards only pointed at the new target; it is added to
     * layer 9999 only when it is not already active.
     */
    private void updateFrame() {
        if(frame == null)
            frame = new RoundedFrame(getHost(), state.getTarget());
        else
            frame.setOwner(state.getTarget());

        if(!frame.isActive())
            addToLayerAt(frame, 9999);
    }

    /**
     * Order of a rebuild: old children dismissed and counters zeroed, title label, back button
     * (only with a stacked state and a clickable current state), the mode's groups, intro, custom
     * view. Group ids follow this order, e.g. back = 0, more = 1, first icon entry = 2.
     */
    public void rebuildMenu() {
        resetCounters();
        updateLabel();
        if(stateStack.size() > 0 && state.isClickable())
            addBackButton();
        // the mode selects which groups of buttons are shown
        switch(state.getMode()) {
            // Mode 0 gives the more button and icon entries, 1 the more button and titled labels,
            // 2 labels and icons, 3 labels only, 4 icons only; any other value adds no group.
            case 0:
                addMoreButton();
                addEntries(state.isFocused());
                break;

            case 1:
                addMoreButton();
                addItems();
                break;

            case 2:
                addItems();
                addEntries(state.isFocused());
                break;

            case 3:
                addItems();
                break;

            case 4:
                addEntries(state.isFocused());
                break;
        }

        showIntroIfPending();

        attachCustomView();
    }

    private void showIntroIfPending() {
        if(hasPendingStates()) {
            addIntro();
        }
    }

    /**
     * Builds the submenu rows from the first ready state; it expects one to exist, because with
     * none findActiveState returns null.
     */
    final void buildSubmenus() {

        // Set first so that the next back or resume closes these rows.
        backPending = true;
        MenuState menuState = findActiveState();

        ArrayList<MenuItem> items = menuState.getItems();
        for(MenuItem menuItem : items) {
            if(menuItem.getIconRes() != null) {
                Action cachedAction = menuItem.getAction();
                // The item's previous action is kept as next, so it still runs after ChainedAction
                // records the item as current.
                menuItem.setAction(new ChainedAction(this, menuState, menuItem, cachedAction));
                addSubSceneAt(new TextRow(getHost(), menuItem, nextPosition(), menuState), 10021);
            }
        }
    }

    /**
     * Only TextRow children are dismissed; positions restart at 0 for the next build.
     */
    protected void dismissRows() {
        positionCounter = 0;
        for(SceneItem child : getChildren()) {
            if(child instanceof TextRow)
                child.dismiss();
        }
    }

    /**
     * True if the current state or any stacked state is ready; this decides whether the intro
     * button is added and whether the title label is indented.
     */
    private boolean hasPendingStates() {
        if(!state.isReady()) {
            for(Object stack : stateStack) {
                if(((MenuState)stack).isReady())
                    return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The current state wins when it is ready; otherwise the stack is searched from the bottom,
     * since Stack iterates in insertion order, so the oldest ready state is returned.
     */
    private MenuState findActiveState() {
        if(!state.isReady()) {
            for(Object stack : stateStack) {
                MenuState menuState = (MenuState) stack;
                if(menuState.isReady())
                    return menuState;
            }

            return null;
        }
        return state;
    }

    /**
     * anchorView is set before the task is posted because the task reads it when it runs on the UI
     * thread.
     */
    private void attachCustomView() {
        if(state.getView() != null) {
            ViewGroup.LayoutParams params = createLayoutParams();
            anchorView = state.getView();

            FrameLayout layout = AppState.getHomeView().getViewLayer();
            // Android views must be changed on the UI thread, so the change is posted instead of
            // done here.
            AppState.getOverlay().runOnUiThread(new AddViewTask(this, layout, params));
        }
    }

    /**
     * The view fills the bar to the left of the buttons; e.g. screen width 1080, gap 8 and entries
     * summing to 216 give width 1080 - 216 - 8 = 856, and the height is one button size minus a
     * gap above and below.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.topMargin = ScreenLayout.getGapDp();
        params.leftMargin = ScreenLayout.getGapDp();
        params.width = ScreenLayout.getScreenWidth() - state.computeWidth() - ScreenLayout.getGapDp();
        params.height = ScreenLayout.getButtonSize() - ScreenLayout.getGapDp() * 2;
        return params;
    }

    /**
     * A removal is posted only when a view was attached; the reference is then cleared.
     */
    private void detachCustomView() {
        if(anchorView != null) {
            FrameLayout layout = AppState.getHomeView().getViewLayer();
            AppState.getOverlay().runOnUiThread(new RemoveViewTask(this, layout));
        }
        anchorView = null;
    }

    /**
     * Only entries with an icon become buttons; selected carries the state's focus flag.
     */
    private void addEntries(boolean selected) {

        for(MenuEntry entry : state.getModel()) {
            if(entry.getIconRes() != null) {
                ActionButton actionButton = new ActionButton(getHost(), entry, nextGroupId());
                actionButton.setSelected(selected);
                addSubSceneAt(actionButton, 10021);
            }
        }
    }

    /**
     * Entries with a title become labels numbered by their own counter k; e.g. titles A, none, B
     * give labels 0 and 1.
     */
    private void addItems() {
        int k=0;
        for(MenuEntry entry : state.getModel()) {
            if(entry.getTitle() != null) {
                addSubSceneAt(new LabelItem(getHost(), entry, k++, getState()), 10021);
            }
        }
    }

    /**
     * Added only when the model has entries; the entry is disabled and runs MoreAction.
     */
    private void addMoreButton() {
        if(state.getModel().size() > 0) {
            MenuEntry entry = new MenuEntry(R.drawable.ic_action_more, null);
            entry.setEnabled(false);
            entry.setAction(new MoreAction(this));
            ActionButton button = new ActionButton(getHost(), entry, nextGroupId());
            button.setSelected(true);
            addSubSceneAt(button, 10021);
        }
    }

    private int nextGroupId() {
        return groupCounter++;
    }

    private int nextPosition() {
        return positionCounter++;
    }


    /**
     * The entry takes its title from a string resource and runs BackAction, which pops one state.
     */
    private void addBackButton() {
        MenuEntry entry = new MenuEntry(R.drawable.ic_action_back, getHost().getString(R.string.actionBack));
        entry.setEnabled(false);
        entry.setAction(new BackAction(this));
        ActionButton button = new ActionButton(getHost(), entry, nextGroupId());
        button.setSelected(true);
        addSubSceneAt(button, 10021);
    }

    @Override
    public void onDetach() {
        AppState.getHomeView().endWidgetMode();
    }

    @Override
    public void runNow(Runnable runnable) {
        // Teardown order: remove the Android view, dismiss buttons and empty the model, close
        // every state, clear the item view, then animate; the runnable runs when the animation
        // ends.
        detachCustomView();
        clearEntries();
        // Runs each state's close action, top of stack first, and clears the current item.
        clearStates();
        AppState.setItemView(null);
        OffsetAction action = new OffsetAction(0, -ScreenLayout.getScreenWidth(), 0, 0, 0, 0);
        action.setInterpolator(new DecelerateInterpolator());
        action.setDuration(0.5f);
        action.setOnEnd(runnable);
        setAction(action);
    }

    /**
     * Pops until the stack is empty; each pop runs the action of the state it leaves.
     */
    public void popAll() {
        while(stateDepth() > 0)
            popState();
    }

    /**
     * Stacked states are closed from the top down, and the current state last.
     */
    private void clearStates() {
        while(stateStack.size() > 0)
            ((MenuState)stateStack.pop()).close();
        state.close();
    }

    /**
     * Adds to the current state's model only; the entry appears on the next rebuild.
     */
    public void addEntry(MenuEntry entry) {
        state.getModel().add(entry);
    }

    /**
     * Closes every state, removes the view, and starts over with a new state at depth 1 and mode
     * 0, marked unfocused.
     */
    public void resetMenu() {
        clearStates();
        detachCustomView();
        state = new MenuState(this);
        clearEntries();
        startState();
    }

    private void startState() {
        state.clearFocus();
    }

    public void clearEntries() {
        resetCounters();
        state.getModel().clear();
    }

    /**
     * Besides zeroing both counters and backPending, this dismisses every button, label, row and
     * intro child, so each rebuild starts from an empty bar; the dim layer and the frame are not
     * among these types.
     */
    private void resetCounters() {
        groupCounter = 0;
        positionCounter = 0;
        backPending = false;
        for(SceneItem child : getChildren()) {
            if(child instanceof ActionButton)
                child.dismiss();
            if(child instanceof LabelItem)
                child.dismiss();
            if(child instanceof TextLabel)
                child.dismiss();
            if(child instanceof TextRow)
                child.dismiss();
            if(child instanceof ItemIntro)
                child.dismiss();
        }
    }

    /**
     * A release on the menu gets the same handling as the back key when the stack is empty.
     */
    @Override
    public boolean onRelease(MyMotionEvent event) {
        return handleBack();
    }

    /**
     * Depth 1 stops motion and depth 0 restores the saved mode; any other depth does nothing.
     */
    public void onActionPressed() {
        if(state.getStateDepth() == 1)
            GameEngine.stopMotion();

        if(state.getStateDepth() == 0)
            restoreState(state.getSavedMode());
    }

    /**
     * Puts the mode back to the given one, the value set through setMode.
     */
    void restoreState(int mode) {
        resetCounters();
        state.setModeValue(mode);
        rebuildMenu();
    }


    /**
     * The new state copies the current depth, so depth stays the same through nesting; it starts
     * in mode 0 with no target and not ready.
     */
    public void pushState() {
        stateStack.push(state);
        MenuState instance = new MenuState(this);
        instance.setStateDepth(state.getStateDepth());
        state = instance;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        // Back pops one level if the stack has one; other keys are not
        // consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(stateStack.size() > 0) {
                popState();
                return true;
            }
            return handleBack();
        }
        else
            return false;
    }

    private boolean handleBack() {
        // At depth 1, back closes the whole menu and clears the target, which also clears the
        // current item.
        if(state.getStateDepth() == 1) {
            dismiss();
            state.setTarget(null);
            return true;
        }
        // Otherwise, open submenu rows are closed and the event consumed; false lets the caller
        // handle back.
        if(backPending) {
            backPending = false;
            dismissRows();
            return true;
        }
        return false;
    }

    /**
     * The custom view is removed even when the stack is empty. With a stacked state, the leaving
     * state's action runs, and the state below returns with its saved mode and is rebuilt.
     */
    public void popState() {
        detachCustomView();
        if(stateStack.size() > 0) {
            if(state.getAction() != null)
                state.getAction().run();
            state = (MenuState) stateStack.pop();
            restoreState(state.getSavedMode());
            rebuildMenu();
        }

    }

    /**
     * The label is created once and kept; it is indented whenever a ready state exists, the same
     * test that adds the intro icon.
     */
    public void updateLabel() {
        if(state.isSelected()) {
            if(textLabel == null)
                textLabel = new TextLabel(getHost());
            textLabel.setIndented(hasPendingStates());
            textLabel.setText(state.getTitle());
            // Added again on every rebuild, because resetCounters dismissed it.
            addToLayerAt(textLabel, 10021);
        }
        else if(textLabel != null) {
            textLabel.dismiss();
        }
    }


    public int stateDepth() {
        return stateStack.size();
    }

    /**
     * True only once clearBusy has run; started is never set back to false in this class.
     */
    @Override
    public boolean isEnabled() {
        return started;
    }


    /**
     * Uses the current item of the active state: addItem makes the first added item current, and
     * ChainedAction changes it when a row is chosen. Clicking the intro runs ResumeAction, which
     * opens or closes the rows.
     */
    private void addIntro() {
        MenuState menuState = findActiveState();
        MenuItem menuItem = menuState.getCurrentItem();

        MenuEntry entry = new MenuEntry(menuItem.getIconRes(), null);
        entry.setEnabled(false);
        entry.setAction(new ResumeAction(this));
        addSubSceneAt(new ItemIntro(getHost(), entry, 0), 10021);
    }
}
