/*
 * Simulates a flock of butterflies. The constructor creates each butterfly with random size,
 * flying force, wing speed and wing phase, then starts it on a line from a lower spawn volume
 * toward an upper target volume. Each update first refreshes the shared color from the static HSV
 * settings. It then sometimes adds pairwise repulsion and a forward push to each body, advances
 * the wing animation and respawns butterflies that climb above y = 40. Finally it integrates
 * velocity and rotation. The static fields are shared settings that other code can change between
 * frames; FieldsController reads the live butterfly list.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper.controller;

import android.opengl.Matrix;

import app.render.gl.color.Color2;
import app.math.vector.Vector3;
import app.model.ModelTransform;

import com.cyvoria.butterflies1.butterfliesWallpaper.ButterfliesWallpaper;
import com.cyvoria.butterflies1.butterfliesWallpaper.IController;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.Butterfly;
import com.cyvoria.butterflies1.butterfliesWallpaper.model.CubeDistribution;

import java.util.Vector;

public class ButterfliesController implements IController {

    /**
     * Hue, saturation and value are in [0, 1]; after changing them, set colorChanged so the next
     * update rebuilds color from them.
     */
    public static float hue = 0.68f;
    public static float saturation = 0.8f;
    public static float value = 0.8f;
    public static Color2 color = hsv2rgb(hue, saturation, value);
    /**
     * Hue units added per second by update; 0 or less turns cycling off.
     */
    public static float cycleSpeed = 0.0f;
    public static boolean colorChanged = true;


    public static float movementSpeed = 2.0f;
    public static float wingsSpeed = 1.25f;
    private final int BUTTERFLY_COUNT = 19;

    private ButterfliesWallpaper wallpaper;
    private CubeDistribution cubeDistributionOrigin;
    private CubeDistribution cubeDistributionDestination;

    private Vector<Butterfly> butterflies = new Vector<Butterfly>();

    @Override
    public void initialize() {

    }

    /**
     * Converts HSV to RGB by sector: h * 6 picks one of six hue sectors, and the color channels
     * take v, p = v(1 - s) or q according to that sector. For example, the defaults 0.68, 0.8, 0.8
     * give 4.08, so sector 4 and a fraction of 0.08, which is flipped to 0.92. That makes p = 0.16
     * and q = 0.2112, which yields red 0.2112, green 0.16 and blue 0.8. Hues below 0, other than
     * -1/6, or above 1 match no case and leave the Color2 fields as constructed.
     */
    public static Color2 hsv2rgb(float h, float s, float v) {
        float[] hsv = new float[3];
        Color2 rgba = new Color2();

        hsv[0] = h * 6.0f;
        hsv[1] = s;
        hsv[2] = v;
        float f, p, q, t;
        int i;
        // h = -1/6 gives exactly -1 here, and that input is treated as grey with every channel
        // equal to v.
        if (hsv[0] == -1) {
            rgba.red = hsv[2];
            rgba.green = hsv[2];
            rgba.blue = hsv[2];
            rgba.alpha = 1.0f;
        } else {
            i = (int) java.lang.Math.floor(hsv[0]);
            f = hsv[0] - i;
            // In even sectors the channel that varies falls as hue grows, so the fraction is
            // mirrored; q then serves as either the rising or the falling channel.
            if ( i % 2 == 0) f = 1 - f; // if i is even
            p = hsv[2] * (1 - hsv[1]);
            q = hsv[2] * (1 - hsv[1] * f);

            switch (i) {
                // h = 1.0 gives sector 6, which is the same red as h = 0.
                case 6:
                case 0: rgba.red = hsv[2]; rgba.green = q; rgba.blue = p; break;
                case 1: rgba.red = q; rgba.green = hsv[2]; rgba.blue = p; break;
                case 2: rgba.red = p; rgba.green = hsv[2]; rgba.blue = q; break;
                case 3: rgba.red = p; rgba.green = q; rgba.blue = hsv[2]; break;
                case 4: rgba.red = q; rgba.green = p; rgba.blue = hsv[2]; break;
                case 5: rgba.red = hsv[2]; rgba.green = p; rgba.blue = q; break;
            }
        }

        return rgba;
    }

    public ButterfliesController(ButterfliesWallpaper wallpaper){
        this.wallpaper = wallpaper;

        // Spawn points come from a volume centered below the scene at y = -30, and heading targets
        // from one centered above it at y = 50.
        cubeDistributionOrigin = new CubeDistribution(new Vector3(0, -30, -10), 50.0f, 50.0f, 0.0f);
        cubeDistributionDestination = new CubeDistribution(new Vector3(0, 50, -10), 30.0f, 30.0f, 0.0f);

        for(int i = 0; i < BUTTERFLY_COUNT; i++){
            Butterfly butterfly = new Butterfly();
            // Random ranges: wing phase [0, 1), size [2.5, 4.5), flying force [0.25, 0.5), wing
            // animation speed [0.25, 0.5).
            butterfly.setAnimationProgress((float)Math.random());
            butterfly.setSize((float)Math.random() * 2.0f + 2.5f);
            butterfly.setFlyingForce((float)(Math.random() * 0.25) + 0.25f);
            butterfly.setWingAnimationSpeed((float)(Math.random() * 0.25) + 0.25f);
            placeButterfly(butterfly);

            butterflies.add(butterfly);
        }
    }

    /**
     * Moves the butterfly to a fresh spawn point and turns it toward a random target. Only the xy
     * direction matters, because the heading is a rotation about z.
     */
    private void placeButterfly(Butterfly butterfly) {
        Vector3 originPoint = cubeDistributionOrigin.getPoint();
        Vector3 destinationPoint = cubeDistributionDestination.getPoint();

        float pathX = destinationPoint.x - originPoint.x;
        float pathY = destinationPoint.y - originPoint.y;
        float pathZ = destinationPoint.z - originPoint.z;
        float pathLengthSquared = pathX * pathX + pathY * pathY + pathZ * pathZ;
        // Throws when the spawn and target points coincide, because no direction exists then.
        if (pathLengthSquared == 0.0f) {
            throw new RuntimeException("can't normalize vector, length == 0.0");
        }
        if (pathLengthSquared != 1.0f) {
            float pathLength = (float)Math.sqrt(pathLengthSquared);
            pathX /= pathLength;
            pathY /= pathLength;
        }

        butterfly.setPosition(originPoint);
        // The angle pi/2 - atan2(y, x), written by createZAxisRotationMatrix, maps local +y onto
        // the path direction. For example, a path straight up, (0, 1), gives angle 0 and the
        // identity, while a path along +x, (1, 0), gives pi/2 and sends +y to +x.
        createZAxisRotationMatrix(-(float)Math.atan2(pathY, pathX) + (float)Math.PI / 2.0f, butterfly.getRigidBody3D().modelMatrix);
    }

    // only the rotation part of the matrix is written
    private void createZAxisRotationMatrix(float angleRadians, float[] out) {
        // In the column-major layout that android.opengl.Matrix uses, indices 0-2, 4-6 and 8-10
        // are the 3x3 rotation block. Translation (12-14) and the last row stay as they were. The
        // block stored here is a rotation by -angleRadians about z.
        float sinValue = (float)Math.sin(angleRadians);
        float cosValue = (float)Math.cos(angleRadians);
        out[0] = cosValue;
        out[1] = -sinValue;
        out[2] = 0;
        out[4] = sinValue;
        out[5] = cosValue;
        out[6] = 0;
        out[8] = 0.0f;
        out[9] = 0.0f;
        out[10] = 1.0f;
    }

    private float placementDistance = 10.0f;
    private Vector3 iToJ = new Vector3();
    private Vector3 forward = new Vector3();

    @Override
    public void update(float dtSeconds) {

        // One-shot rebuild after a settings change, so the color is not recomputed every frame.
        if(colorChanged) {
            color = ButterfliesController.hsv2rgb(hue, saturation, value);
            colorChanged = false;
        }

        if(cycleSpeed > 0.0f){

            // Wraps hue into [0, 1]; for example, 0.99 + 0.05 = 1.04 becomes 0.04.
            hue += cycleSpeed * dtSeconds;
            if(hue > 1.0f)
                hue -= 1.0f;
            color = hsv2rgb(hue, saturation, value);
        }


        // The repulsion pass runs only on updates where this shared counter is 0.
        if(ButterfliesWallpaper.UPDATE_MOD5 == 0) {

            float magnitude = 0.0f;
            Vector3 target = null;
            Vector3 source = null;

            // Every ordered pair is visited, so each butterfly in a pair is pushed away from the
            // other. The push along i to j has magnitude 25 / d²: for example, 1 at distance 5 and
            // 4 at distance 2.5.
            for (int i = 0; i < butterflies.size(); i++) {
                for (int j = 0; j < butterflies.size(); j++) {

                    if (i == j) continue;

                    iToJ.setZero();
                    target = butterflies.elementAt(j).getPosition();
                    source = butterflies.elementAt(i).getPosition();

                    iToJ.x = target.x - source.x;
                    iToJ.y = target.y - source.y;
                    iToJ.z = target.z - source.z;

                    // push strength falls off with the squared distance
                    magnitude = (1.0f / (iToJ.x * iToJ.x + iToJ.y * iToJ.y + iToJ.z * iToJ.z)) * 25.0f;
                    iToJ.normalize();
                    iToJ.scale(magnitude);

                    butterflies.elementAt(j).getRigidBody3D().addForce(iToJ);
                }
            }
        }

        for(int i = 0; i < butterflies.size(); i++){

            Butterfly butterfly = butterflies.elementAt(i);
            forward.setZero();
            butterfly.getForwardVector(forward);
            // The forward push scales with the per-butterfly force and the global speed; for
            // example, 0.4 * 2.0 gives 0.8 along the heading.
            forward.scale(butterfly.getFlyingForce() * movementSpeed);
            butterfly.getRigidBody3D().addForce(forward);

            float animationProgress =  butterfly.getAnimationProgress();
            // Wing phase advances by speed * dt * wingsSpeed and wraps at 1; for example, 0.4 *
            // 0.1 * 1.25 = 0.05 per frame at 10 fps.
            animationProgress += butterfly.getWingAnimationSpeed() * dtSeconds * wingsSpeed;
            animationProgress %= 1.0f;
            butterfly.setAnimationProgress(animationProgress);

            // Above y = 40 the butterfly restarts from the spawn volume with a new heading;
            // placeButterfly also resets the rotation block that the rotateM calls below build on.
            if(butterfly.getPosition().y > 40.0f) {
               placeButterfly(butterfly);
                // velocity is added to position below, so zeroing it stops motion carrying over
                // into the new start.
                butterfly.getRigidBody3D().velocity.setZero();
            }
        }

        for(int i = 0; i < butterflies.size(); i++) {
            ModelTransform rigidBody3D = butterflies.elementAt(i).getRigidBody3D();
            // dt does not change inside the loop, so a negative dt returns on the first pass and
            // no body is integrated that frame.
            if (dtSeconds < 0.0f) {
                return;
            }

            // Position moves with the old velocity before velocity is updated.
            rigidBody3D.position.add(rigidBody3D.velocity.x * dtSeconds, rigidBody3D.velocity.y * dtSeconds, rigidBody3D.velocity.z * dtSeconds);
            // The per-frame acceleration is the constant acceleration plus the gathered force
            // times inverse mass.
            rigidBody3D.frameAcceleration.set(rigidBody3D.acceleration);
            rigidBody3D.frameAcceleration.add(rigidBody3D.force.x * rigidBody3D.inverseMass, rigidBody3D.force.y * rigidBody3D.inverseMass, rigidBody3D.force.z * rigidBody3D.inverseMass);
            rigidBody3D.velocity.add(rigidBody3D.frameAcceleration.x * dtSeconds, rigidBody3D.frameAcceleration.y * dtSeconds, rigidBody3D.frameAcceleration.z * dtSeconds);
            // Damping by pow(damping, dt) decays at the same rate per second whatever the frame
            // rate. For example, damping 0.5 halves the value each second.
            rigidBody3D.velocity.scale((float) Math.pow(rigidBody3D.damping, dtSeconds));
            // Cleared so addForce only gathers pushes for the next frame.
            rigidBody3D.force.setZero();
            // Angular motion follows the same step order as the linear motion, with torque divided
            // by inertia.
            rigidBody3D.orientation.add(rigidBody3D.angularVelocity.x * dtSeconds, rigidBody3D.angularVelocity.y * dtSeconds, rigidBody3D.angularVelocity.z * dtSeconds);
            rigidBody3D.frameAngularAcceleration.set(rigidBody3D.angularAcceleration);
            rigidBody3D.frameAngularAcceleration.add(rigidBody3D.torque.x * (1.0f / rigidBody3D.inertia), rigidBody3D.torque.y * (1.0f / rigidBody3D.inertia), rigidBody3D.torque.z * (1.0f / rigidBody3D.inertia));
            rigidBody3D.angularVelocity.add(rigidBody3D.frameAngularAcceleration.x * dtSeconds, rigidBody3D.frameAngularAcceleration.y * dtSeconds, rigidBody3D.frameAngularAcceleration.z * dtSeconds);
            rigidBody3D.angularVelocity.scale((float) Math.pow(rigidBody3D.damping, dtSeconds));
            rigidBody3D.torque.setZero();
            // Post-multiplies rotations about x, then y, then z onto the model matrix, using the
            // angular velocity components directly as degrees. The rotation therefore builds up
            // frame after frame on top of the heading set by placeButterfly.
            Matrix.rotateM(rigidBody3D.modelMatrix, 0, rigidBody3D.angularVelocity.x, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(rigidBody3D.modelMatrix, 0, rigidBody3D.angularVelocity.y, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(rigidBody3D.modelMatrix, 0, rigidBody3D.angularVelocity.z, 0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void destructor() {

    }


    /**
     * Returns the live list, not a copy; FieldsController reads positions from it on every update.
     */
    public Vector<Butterfly> getButterflies() {
        return butterflies;
    }
}
