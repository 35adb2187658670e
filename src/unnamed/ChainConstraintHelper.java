/*
 * Places a single guide line inside its parent by linking one dependency point, the run's start,
 * into the parent's dependency graph. addConstraints ties that point to the parent's start or end
 * on the guide's axis and makes the guide's own start and end depend on it. applyConstraint later
 * resolves the point as a percentage of its first target. addConstraints must run first, because
 * applyConstraint reads targets.get(0).
 */
package unnamed;

public final class ChainConstraintHelper extends LayoutRun {
    public ChainConstraintHelper(LayoutWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void applyConstraint(LayoutDependency solver) {
        DependencyPoint anchor = this.start;
        // Nothing happens until the solver marks the point ready, and a point that is already
        // resolved is left alone, so repeated calls change nothing.
        if (!anchor.readyToSolve || anchor.resolved) {
            return;
        }
        DependencyPoint target = (DependencyPoint) anchor.targets.get(0);
        GuideWidget guide = (GuideWidget) this.widget;
        // Adding 0.5 before the int cast rounds non-negative products half up: a value of 202 at
        // 0.25 gives 50.5 + 0.5 = 51.0, which becomes 51.
        anchor.resolve((int) (target.value * guide.relativePercent + 0.5F));
    }

    @Override
    public final void addConstraints() {
        LayoutWidget widget = this.widget;
        GuideWidget guide = (GuideWidget) widget;
        int margin = guide.relativeBegin;
        int rightMargin = guide.relativeEnd;
        int orientation = guide.orientation;
        DependencyPoint anchor = this.start;
        // Orientation 1 links along the parent's horizontal run and returns early; any other value
        // uses the vertical run with the same three cases.
        if (orientation == 1) {
            // A value of -1 means unset. A begin offset wins over an end offset, and an end offset
            // is stored negated as the margin: an end of 16 becomes margin -16.
            if (margin != -1) {
                anchor.targets.add(widget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependents.add(anchor);
                anchor.margin = margin;
            } else if (rightMargin != -1) {
                anchor.targets.add(widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(anchor);
                anchor.margin = -rightMargin;
            } else {
                // When neither offset is set, the point is flagged and attached to the parent's
                // end with no margin.
                anchor.delegateToRun = true;
                anchor.targets.add(widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(anchor);
            }
            this.addDependency(this.widget.horizontalRun.start);
            this.addDependency(this.widget.horizontalRun.end);
            return;
        }
        if (margin != -1) {
            anchor.targets.add(widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(anchor);
            anchor.margin = margin;
        } else if (rightMargin != -1) {
            anchor.targets.add(widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(anchor);
            anchor.margin = -rightMargin;
        } else {
            anchor.delegateToRun = true;
            anchor.targets.add(widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(anchor);
        }
        this.addDependency(this.widget.verticalRun.start);
        this.addDependency(this.widget.verticalRun.end);
    }

    /**
     * Links both ways: the given point becomes a dependent of the anchor, and the anchor becomes
     * its target.
     */
    public final void addDependency(DependencyPoint dependency) {
        DependencyPoint anchor = this.start;
        anchor.dependents.add(dependency);
        dependency.targets.add(anchor);
    }
}
