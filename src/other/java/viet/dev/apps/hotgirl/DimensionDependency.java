/*
 * Sets its dimension type from the measured object: horizontal for a Layout, vertical otherwise.
 * update resolves only once, storing the value and updating each registered dependency; later
 * calls return without effect.
 */
package viet.dev.apps.hotgirl;

import java.util.Iterator;

public class DimensionDependency extends DimensionBase {
    public int measure;

    public DimensionDependency(Measurable measurable) {
        super(measurable);
        if (measurable instanceof Layout) {
            this.type = DimensionBase.Type.HORIZONTAL_DIMENSION;
        } else {
            this.type = DimensionBase.Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void update(int i) {
        if (resolved) {
            return;
        }
        this.resolved = true;
        this.value = i;
        Iterator<Dependency> it = this.dependencies.iterator();
        while (it.hasNext()) {
            Dependency next = it.next();
            next.update(next);
        }
    }
}
