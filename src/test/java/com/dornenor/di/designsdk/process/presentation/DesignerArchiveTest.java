package com.dornenor.di.designsdk.process.presentation;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DesignerArchiveTest {

    /** Writes the little-endian tagged archive that CArchive reads. */
    private static final class Ar {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Map<String, Integer> classes = new HashMap<>();
        int slots = 1;

        Ar i(int... values) {
            for (int v : values)
                sh(v).sh(v >> 16);
            return this;
        }

        Ar sh(int v) {
            out.write(v);
            out.write(v >> 8);
            return this;
        }

        Ar str(String s) {
            byte[] b = s.getBytes(StandardCharsets.US_ASCII);
            if (b.length < 255)
                out.write(b.length);
            else {
                out.write(0xFF);
                sh(b.length);
            }
            out.writeBytes(b);
            return this;
        }

        /** Tag of a new object (with its class record the first time); returns the object's slot. */
        int obj(String cls) {
            Integer slot = classes.get(cls);
            if (slot == null) {
                sh(0xFFFF).sh(1).sh(cls.length()).out.writeBytes(cls.getBytes(StandardCharsets.US_ASCII));
                classes.put(cls, slot = slots++);
            } else
                sh(0x8000 | slot);
            return slots++;
        }

        /** The ODComponent part up to the child count; the caller writes the children, then end(). */
        Ar comp(boolean inline, String type, String name, int l, int t, int r, int b, int children) {
            i(inline ? 1 : 2, 7);
            if (inline)
                str(type).str(name);
            i(l, t, r, b).sh(0);  // no transform
            if (inline)
                return i(1, 0, children);  // visible, no properties
            i(2);
            obj("CODStringProperty");
            i(1, CODProperty.OD_PROP_TYPE).str(type);
            obj("CODStringProperty");
            return i(1, CODProperty.OD_PROP_NAME).str(name).i(children);
        }

        Ar end() {
            return sh(0);  // no user data
        }

        int port(int x, int y) {
            int slot = obj("CODPortComponent");
            i(1, 1, 1, 1, x, y).comp(true, "Port", "", x, y, x, y, 0).end();
            return slot;
        }

        /** A step whose one connection has the given (link) port as source. */
        void step(boolean inline, String name, int l, int t, int r, int b, int sourcePort) {
            obj("CODSymbolComponent");
            i(0, 1, 0, 0).sh(0).i(1);  // no labels, no ports, no centre port, one connection
            obj("CODConnection");
            sh(sourcePort).sh(0).i(0);
            comp(inline, "Step", name, l, t, r, b, 0).end();
        }

        void text(String cls, String type, String text) {
            obj(cls);
            if (cls.equals("CODLabelComponent"))
                i(1, 0);  // label schema 1 carries a pad int
            i(1).str(text).i(1, 0).comp(true, type, "", 10, 10, 90, 30, 0).end();
        }

        DesignerModel model() throws Exception {
            return new DesignerModel(new CArchive(new ByteArrayInputStream(out.toByteArray())));
        }
    }

    /** A process with steps Start and Load, a link Start->Load (else Start->no step) drawn from (-5,40) to (300,40), and texts. */
    private static Ar process(String annotation, boolean linked) {
        Ar ar = new Ar();
        ar.comp(true, "Process", "p", 0, 0, 800, 600, 5);
        ar.obj("CODLinkComponent");
        ar.i(1, 0, 1, 0, 2);  // link schema; symbol class, schema, no labels, two ports
        int from = ar.port(100, 40);
        int to = ar.port(300, 40);
        ar.sh(0).i(0).comp(true, "StepLink", "", 100, 40, 300, 40, 1);
        ar.obj("CODLineLinkShape");
        ar.i(1);
        ar.obj("CODEndpoint");
        ar.i(100, 40, 110, 40);
        ar.obj("CODArrowEndpoint");
        ar.i(300, 40, 290, 40, 8, 4).i(1, 2, -5, 40, 300, 40).comp(true, "Line", "", 0, 40, 300, 40, 0).end();
        ar.end();
        ar.step(true, "Start", 20, 10, 120, 70, from);
        ar.step(false, "Load", 260, 10, 320, 70, linked ? to : from);
        ar.text("CODLabelComponent", "Label", "Start");
        ar.text("CODTextComponent", "Text", annotation);
        ar.end();
        return ar;
    }

    @Test
    void archiveGivesStepsLinkAndAnnotation() throws Exception {
        DesignerModel model = process("Loads the daily file", true).model();
        assertEquals(800, model.getRight() - model.getLeft());
        DesignerModel.StepInfo start = model.findStep("Start");
        // right is capped at left + 68; the centre uses the uncapped bounds.
        assertEquals(List.of(20, 88, 10, 70, 70, 40), List.of(start.getLeft(), start.getRight(), start.getTop(),
                start.getBottom(), start.getxCenter(), start.getyCenter()));
        assertEquals(320, model.findStep("Load").getRight());
        assertEquals(1, model.getLinks().size());
        DesignerModel.LinkInfo link = model.findLink("Start", "Load");
        assertSame(model.findStep("Start"), link.getSource());
        assertSame(model.findStep("Load"), link.getTarget());
        assertEquals(List.of(-5L, 40L, 300L, 40L), link.getLine().stream()
                .flatMap(p -> List.of(p.getX(), p.getY()).stream()).collect(Collectors.toList()));
        assertNull(model.findLink("Load", "Start"));
        assertEquals(List.of("Loads the daily file"),
                model.getAnnotations().stream().map(CODTextComponent::getText).collect(Collectors.toList()));
    }

    @Test
    void longTextNoArchiveAndCutArchive() throws Exception {
        // A text of 255 bytes or more has a 0xFF marker and a 16-bit length.
        String note = "n".repeat(300);
        assertEquals(note, process(note, true).model().getAnnotations().get(0).getText());
        DesignerModel empty = new DesignerModel(null);
        assertTrue(empty.getLinks().isEmpty() && empty.getAnnotations().isEmpty());
        assertNull(empty.findStep("Start"));
        // A link whose end is on no step matches no names.
        DesignerModel loose = process("", false).model();
        assertNull(loose.getLinks().get(0).getTarget());
        assertNull(loose.findLink("Start", "Load"));
        // An archive cut inside the second step is refused.
        Ar cut = process("", true);
        byte[] all = cut.out.toByteArray();
        cut.out.reset();
        cut.out.write(all, 0, new String(all, StandardCharsets.US_ASCII).indexOf("Load") + 2);
        assertThrows(IOException.class, cut::model);
    }
}
