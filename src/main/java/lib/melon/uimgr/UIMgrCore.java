/*
 * Touch events are queued as they arrive and handled later, on the next update, which first drains
 * the queue and then updates every view. Each queued point is mapped from screen coordinates into
 * game coordinates and routed to a UI view. Only one pointer is tracked at a time: the first down
 * that hits a view captures that pointer, and its later moves and its up go only to the captured
 * view. Views are drawn in list order but hit-tested in reverse, so the last view added gets the
 * first chance at a touch.
 */
package lib.melon.uimgr;

import android.view.MotionEvent;

import app.melon.level.GameRenderer;
import app.melon.level.object.Entity;
import app.melon.level.ui.core.UIView;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity{

    /**
     * Order matters: draw walks it first to last, so later views paint over earlier ones, and hit
     * testing walks it last to first.
     */
    LinkedList<UIView> m_uiList = new LinkedList<UIView>();
    UIView m_captured_view = null;
    /**
     * Id of the pointer that owns m_captured_view; -1 means nothing is captured and a new down may
     * be taken.
     */
    int m_pointerId = -1;
    /**
     * Concurrent queue, so adding and draining may safely happen on different threads.
     */
    protected ConcurrentLinkedQueue<TouchEvent> m_event_queue = new ConcurrentLinkedQueue<TouchEvent>();

    /**
     * Snapshot of one raw touch, still in screen coordinates, held until process_touch_event reads
     * it.
     */
    class TouchEvent {
        TouchEvent(float tx, float ty, int action, int pointerId, boolean bPointerUp) {
            x = tx;
            y = ty;
            this.action = action;
            this.pointerId = pointerId;
            this.bPointerUp = bPointerUp;
        }
        float x;
        float y;
        int action;
        int pointerId;
        boolean bPointerUp;
    }

    /**
     * Pending events are dropped too, so no stale touch reaches views that are no longer in the
     * list.
     */
    protected void clear_ui() {
        m_uiList.clear();
        m_event_queue.clear();
        m_captured_view = null;
        m_pointerId = -1;
    }

    public void draw(GameRenderer renderer) {
        for(UIView view : m_uiList)
            view.draw(renderer);
    }

    protected void process_touch_event() {
        // 큐에 쌓인 터치 이벤트를 순차적으로 읽는다.
        for(;;) {
            TouchEvent ev = m_event_queue.poll();
            if(ev == null)
                break;
            float tx = ev.x;
            float ty = ev.y;
            int action = ev.action;
            int pointerId = ev.pointerId;
            boolean bPointerUp = ev.bPointerUp;

            // Screen to game space: subtract the offset, then scale by the reverse ratio; with
            // offset 40 and ratio 0.5, a raw x of 240 becomes (240-40)*0.5 = 100.
            tx = (tx - ms_gameApp.m_offsetX_for_point) * ms_gameApp.m_reverseWidthRatio_for_point;
            ty = (ty - ms_gameApp.m_offsetY_for_point) * ms_gameApp.m_reverseHeightRatio_for_point;

            if(bPointerUp) {
                // An up from any other pointer is ignored; the capture is released even when the
                // captured view is null.
                if (-1 != m_pointerId && pointerId == m_pointerId) {
                    m_pointerId = -1;
                    if(m_captured_view != null)
                        m_captured_view.on_point_up(tx, ty);

                    m_captured_view = null;
                }
            }
            else if (-1 != tx && -1 != ty) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_POINTER_2_DOWN:
                    case MotionEvent.ACTION_POINTER_3_DOWN:
                    {
                        // With this fixed to false, a down is only looked at while no pointer is
                        // captured, so a second finger cannot take over a held view.
                        boolean bMultitouch_enabled = false;    // 멀티터치는 일단 배제.
                        if ((bMultitouch_enabled || -1 == m_pointerId) && m_uiList.size() > 0) {
                            ListIterator<UIView> it = m_uiList.listIterator(m_uiList.size());   // view 전체를 이터레이터 하기때문에 크기는 갯수다. 갯수의 마지막 인덱스가 아님.
                            while (it.hasPrevious()) {
                                UIView view = it.previous();
                                // Whatever view HitTest returns is the one that gets the down and
                                // the capture, and the first non-null result stops the search.
                                UIView hView = view.HitTest(tx, ty);
                                if (null != hView) {
                                    m_pointerId = pointerId;
                                    hView.on_point_down(tx, ty);
                                    m_captured_view = hView;
                                    break; // 캡쳐 성공한 테스트가 있다면 나가자.
                                }
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves from pointers other than the capturing one are dropped.
                        if (-1 != m_pointerId && pointerId == m_pointerId) {
                            if(m_captured_view != null)
                                m_captured_view.on_point_move(tx, ty);
                        }
                        break;
                }
            }
        }
    }

    public void update(float delta) {
        // Input is handled before views update, so each update sees every touch queued since the
        // last frame.
        process_touch_event();
        for(UIView view : m_uiList)
            view.update(delta);
    }

    /**
     * Only queues the event; nothing reaches a view until the next update drains the queue.
     */
    public void updateTouchPos(float x, float y, int action,int pointerId, boolean bPointerUp) {
        m_event_queue.add(new TouchEvent(x,y,action, pointerId, bPointerUp));
    }
}
