// Stand-in for the ZGDanmaku library's overlay (org.zhgeaits.zgdanmaku), which can't be had here; the names are
// those that the app's code calls.
package org.zhgeaits.zgdanmaku.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import org.zhgeaits.zgdanmaku.b.c;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of texts over the video, on its lines (the last ones that came), each in its colour.
 * a() starts (or resumes) it, d() pauses it, c() hides it, e() stops it, f() clears its texts and
 * b() releases it; g() tells whether it is started, h() whether it runs texts, i() whether it is
 * hidden.
 */
public class ZGDanmakuView extends TextView {
    private final List<c> texts = new ArrayList<c>();
    private boolean started, paused, hidden;
    private int lines = 1;

    public ZGDanmakuView(Context context) {
        super(context);
    }

    public void setSpeed(float speed) {
    }

    public void setLines(int lines) {
        this.lines = Math.max(1, lines);
        setMaxLines(this.lines);
    }

    public void setLeading(float leading) {
        setLineSpacing(leading, 1f);
    }

    public void setLineHeight(float lineHeight) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, lineHeight);
    }

    public void a(c item) {
        texts.add(item);
        show();
    }

    public void a() {
        started = true;
        paused = false;
        hidden = false;
        setVisibility(VISIBLE);
    }

    public void b() {
        e();
    }

    public void c() {
        hidden = true;
        setVisibility(GONE);
    }

    public void d() {
        paused = true;
    }

    public void e() {
        started = false;
        f();
    }

    public void f() {
        texts.clear();
        show();
    }

    public boolean g() {
        return started;
    }

    public boolean h() {
        return started && !paused && !texts.isEmpty();
    }

    public boolean i() {
        return hidden;
    }

    private void show() {
        StringBuilder shown = new StringBuilder();
        for (c item : texts.subList(Math.max(0, texts.size() - lines), texts.size())) {
            shown.append(shown.length() == 0 ? "" : "\n").append(item.text);
            setTextColor(item.color);
        }
        setText(shown);
    }
}
