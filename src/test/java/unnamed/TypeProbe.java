package unnamed;
import org.junit.Test;
public class TypeProbe {
    static TextEditor2 active(Widget w) {
        if (w instanceof TextEditor2 && w.isActive()) return (TextEditor2) w;
        if (w instanceof ContainerNode) { ContainerNode c = (ContainerNode) w;
            for (int i = 0; i < c.getChildCount(); i++) { TextEditor2 r = active(c.getChild(i)); if (r != null) return r; } }
        return null;
    }
    @Test public void t() throws Exception {
        AppRunner.start(); AppRunner.home(); Thread.sleep(1000);
        int[] keys = {'7','7','7','3','3'};
        for (int k : keys) { AppRunner.key(k); TextEditor2 e = active(AppRunner.view().getContent());
            System.out.println("key " + (char) k + " -> [" + (e == null ? null : e.getSubtitle() + "] mask=" + e.maskChar + " ed=" + e.editable)); }
        AppRunner.key(-2); Thread.sleep(500);
        for (int k : keys) { AppRunner.key(k); TextEditor2 e = active(AppRunner.view().getContent());
            System.out.println("key " + (char) k + " -> [" + (e == null ? null : e.getSubtitle() + "] mask=" + e.maskChar + " ed=" + e.editable)); }
    }
}
