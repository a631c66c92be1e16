// Stand-in for MaterialIntroView (not served by the registry).
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
