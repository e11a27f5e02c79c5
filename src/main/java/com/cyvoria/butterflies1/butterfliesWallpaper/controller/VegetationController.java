/*
 * Builds one branching 2D tree at construction time. An L-system string is expanded four times,
 * then read as turtle commands that add straight branches to a Tree. That tree is wrapped in a
 * TreeStickMesh, and one Vegetation entry is placed at (0, -10, 0). The update and lifecycle
 * methods do nothing; the meshes and vegetation lists are exposed for other code to use.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import app.math.vector.Vector3;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.mesh.TreeStickMesh;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.LSystem;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Tree;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Vegetation;

import java.util.Stack;
import java.util.Vector;

public class VegetationController implements IController {

    private ButterfliesWallpaper wallpaper;
    private Vector<TreeStickMesh> meshes = new Vector<TreeStickMesh>();
    private Vector<Vegetation> vegetations = new Vector<Vegetation>();

    public VegetationController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;


        Tree tree = createTreeFromLSystem();
        meshes.add(new TreeStickMesh(tree));

        // Logs the mesh's vertex count to standard output.
        System.out.println("vertex count" + meshes.elementAt(0).getVertexCount());

        vegetations.add(new Vegetation(new Vector3(0.0f, -10.0f, 0.0f), 4.0f, 0));
    }

    private Tree createTreeFromLSystem() {
        LSystem lsystem = new LSystem();

        // Each F in the rule expands to 8 F's, so four generate calls turn the single F into 8^4 =
        // 4096 segments.
        lsystem.setAxiom("F");
        lsystem.addRule(new LSystem.LSystemRule("F", "FF+[+F-F-F]-[-F+F+F]"));
        lsystem.generate();
        lsystem.generate();
        lsystem.generate();
        lsystem.generate();

        Stack<Vector3> positionStack = new Stack<Vector3>();
        Stack<Float> angleStack = new Stack<>();

        Tree tree = new Tree();

        Vector3 startPoint = new Vector3();

        // The turtle starts at the origin pointing straight up (pi/2), turns 30 degrees for each +
        // (counterclockwise) or - (clockwise), and steps 0.1 units for each F. For example, the
        // first F ends at (0, 0.1, 0).
        float startAngle = (float) Math.PI / 2.0f;
        float currentAngle = startAngle;
        float rotationAngle = (float) Math.PI / 6.0f;
        float segmentLength = 0.1f;

        for (int i = 0; i < lsystem.getSentence().length(); i++) {
            char command = lsystem.getSentence().charAt(i);
            if (command == 'F') {
                Vector3 endPoint = new Vector3();
                endPoint.x = startPoint.x + segmentLength * (float) Math.cos(currentAngle);
                endPoint.y = startPoint.y + segmentLength * (float) Math.sin(currentAngle);
                endPoint.z = startPoint.z + 0.0f;

                Tree.Branch newBranch = new Tree.Branch(null, startPoint, endPoint, 1.0f);
                // The turtle advances in place, so the next F starts where this branch ended.
                startPoint.set(endPoint);
                tree.addBranch(newBranch);
            } else if (command == '+') {
                currentAngle += rotationAngle;
            } else if (command == '-') {
                currentAngle -= rotationAngle;
            } else if (command == '[') {
                // A copy is pushed because startPoint is changed in place by later F commands.
                positionStack.push(new Vector3(startPoint));
                angleStack.push(currentAngle);
            } else if (command == ']') {
                // Every pop has a matching push, because the rule's brackets are balanced and the
                // axiom has none.
                startPoint.set(positionStack.pop());
                currentAngle = angleStack.pop();
            }
        }

        return tree;
    }

    /**
     * Rotates counterclockwise in the xy plane in place and leaves z alone; for example, (1, 0)
     * rotated by pi/2 gives (0, 1).
     */
    private void rotateVector(Vector3 vector, float angle) {
        float cos = (float)Math.cos(angle);
        float sin = (float)Math.sin(angle);
        float xRotated = cos * vector.x - sin * vector.y;
        float yRotated = sin * vector.x + cos * vector.y;
        vector.x = xRotated;
        vector.y = yRotated;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void update(float dtSeconds) {

    }

    @Override
    public void destructor() {

    }

    public Vector<TreeStickMesh> getMeshes() {
        return meshes;
    }

    public Vector<Vegetation> getVegetations() {
        return vegetations;
    }
}
