/*
 * Reads a diagram model and indexes its direct children into steps, links between steps and text
 * annotations. The constructor deserializes first, then makes three passes over the children.
 * Steps must be built before links, because each link is resolved by matching its ports against
 * those steps. StepInfo captures a symbol's bounds and centre, and LinkInfo pairs a link with the
 * steps at its ends, either of which may be null. Lookups go by step name, and the first match
 * wins.
 */
package com.dornenor.di.designsdk.process.presentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignerModel extends ODModel {
    private static final int MAX_STEP_WIDTH = 68;
    
    /**
     * Built once per step; its values are taken at construction and never change.
     */
    public class StepInfo {
        private CODSymbolComponent symbol;
        private String name;
        private int left;
        private int right;
        private int top;
        private int bottom;
        private int v9left;
        private int v9right;
        private int xCenter;
        private int yCenter;
        
        StepInfo(CODSymbolComponent symbol, CODLabelComponent label) {
            this.symbol = symbol;
            this.name = symbol.componentName();
            
            // Long bounds are cast to int, so values outside the int range wrap.
            this.left = (int)symbol.getLeft();
            // Left 100 and right 200 give a right of 168, while a right of 150 stays 150.
            this.right = (int)Math.min(symbol.getRight(), this.left + MAX_STEP_WIDTH);
            this.top = (int)symbol.getTop();
            this.bottom = (int)symbol.getBottom();

            // The v9 bounds come from the first image child when there is one, and from the symbol
            // itself otherwise.
            this.v9left = (int)(symbol.findImage() == null ? symbol.getLeft() : symbol.findImage().getLeft());
            this.v9right = (int)(symbol.findImage() == null ? symbol.getRight() : symbol.findImage().getRight());

            // Integer division: v9left 100 and v9right 151 give an xCenter of 125. yCenter uses
            // the symbol's top and bottom, not the image's.
            this.xCenter = this.v9left + (v9right - v9left)/2;
            this.yCenter = this.top + (bottom - top)/2;
        }
        
        boolean connectsTo(CODPortComponent port) {
            return symbol.connectsTo(port);
        }

        public String getName() {
            return name;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }

        public int getV9left() {
            return v9left;
        }

        public int getV9right() {
            return v9right;
        }

        public int getxCenter() {
            return xCenter;
        }

        public int getyCenter() {
            return yCenter;
        }
    }

    public class LinkInfo {
        private CODLinkComponent link;
        private StepInfo source;
        private StepInfo target;
        
        public LinkInfo(CODLinkComponent link, StepInfo source, StepInfo target) {
            this.link = link;
            this.source = source;
            this.target = target;
        }
        
        public CODLinkComponent getLink() {
            return link;
        }

        public StepInfo getSource() {
            return source;
        }

        public StepInfo getTarget() {
            return target;
        }

        /**
         * Arrays.asList gives a fixed-size view, so add or remove throws
         * UnsupportedOperationException.
         */
        public List<Point> getLine() {
            return Arrays.asList(link.getLine());
        }
    }

    /**
     * steps keeps only the first step of each name, while allSteps keeps every step in child order
     * and is what port matching searches.
     */
    private Map<String, StepInfo> steps = new HashMap<String, StepInfo>();
    private List<StepInfo> allSteps = new ArrayList<StepInfo>();
    private List<LinkInfo> links = new ArrayList<LinkInfo>();
    private List<CODTextComponent> annotations = new ArrayList<CODTextComponent>();
	
	public DesignerModel(CArchive ar) throws IOException {
		super("CDesignerModel");
        // A read failure is thrown to the caller. A null archive leaves all indexes empty.
        if (ar != null) super.deserialize(ar);
        
        // CODLinkComponent is itself a symbol, so a link counts as a step unless its type is
        // StepLink.
        for (ODComponent child : getChildren()) {
            if (isStepComponent(child)) {
                StepInfo si = new StepInfo((CODSymbolComponent)child, findLabel(child.componentName()));
                allSteps.add(si);
                // When names repeat, the first step stays reachable by name and the later ones
                // remain only in allSteps.
                if (!steps.containsKey(si.getName())) steps.put(si.getName(), si);
            }
        }

        for (ODComponent link : getChildren()) {
            if (link instanceof CODLinkComponent) {
                // Each link becomes a LinkInfo even when neither end matches a step.
                links.add(makeLink((CODLinkComponent)link, steps.values()));
            }            
        }

        for (ODComponent anno : getChildren()) {
            if (isAnnotation(anno)) {
                annotations.add((CODTextComponent)anno);
            }
        }
    }

	/**
	 * Returns null for an unknown name.
	 */
	public StepInfo findStep(String name) {
	    return steps.get(name);
	}

	/**
	 * Returns the first link matching both step names, or null. A link with an end on no step
	 * matches nothing.
	 */
	public LinkInfo findLink(String source, String target) {
	    for (LinkInfo link : links) {
	        if (link.getSource() != null && link.getTarget() != null && link.getSource().getName().equals(source) && link.getTarget().getName().equals(target)) {
	            return link;
	        }
	    }
	    return null;
	}
	
    /**
     * Returns the live list, so a caller's changes alter the model; getAnnotations does the same.
     */
    public List<LinkInfo> getLinks() {
        return links;
    }

	public List<CODTextComponent> getAnnotations() {
        return annotations;
    }

    private boolean isStepComponent(ODComponent symbol) {
		// A symbol with no type property has type "", so it counts as a step.
		return (symbol instanceof CODSymbolComponent) && !symbol.componentType().equals("StepLink");
	}
	private boolean isAnnotation(ODComponent anno) {
		// Labels are text components too, so they are included when typed Text.
		return (anno instanceof CODTextComponent) && anno.componentType().equals("Text");
	}
	
	/**
	 * Returns the first direct child label whose text equals name, or null.
	 */
	CODLabelComponent findLabel(String name) {
	    for (ODComponent child : getChildren()) {
	        if ((child instanceof CODLabelComponent) && ((CODLabelComponent)child).getText().equals(name)) {
	            return (CODLabelComponent)child; 
	        }
	    }
	    return null;
	}

	private LinkInfo makeLink(CODLinkComponent link, Collection<StepInfo> steps) {
		// The link's first port is taken as its source end and the second as its target end. A
		// link with fewer than two ports throws IndexOutOfBoundsException.
		StepInfo source = findStepFor(link.getPorts().get(0), steps);
		StepInfo target = findStepFor(link.getPorts().get(1), steps);
		return new LinkInfo(link, source, target);
	}
	
	private StepInfo findStepFor(CODPortComponent port, Collection<StepInfo> steps) {
		// Searches allSteps in child order, so the first connecting step wins, even one whose name
		// is shadowed in the name map.
		for (StepInfo step : allSteps) {
			if (step.connectsTo(port)) return step;
		}
		return null;
	}
}
