/*
 * Holds the live-wallpaper scene: a camera, a list of controllers advanced each frame and a list
 * of renderers drawn each frame. The constructor fills both lists with the particles, butterflies
 * and front-filter members. The host calls initialize and onSurfaceCreated, then onSurfaceChanged
 * on each resize, and update followed by draw on each frame. update rebuilds the view frustum from
 * the camera matrices and advances static clocks and frame counters that other classes read;
 * ParticlesShader, for example, reads TIME_SEC_MOD1000. The static loadFromSharedPreferences
 * copies saved settings into static fields of the controllers and the service.
 */
package com.cyvoria.butterflies1.butterfliesWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import engine.gl.core.camera.Camera;
import app.input.dispatch.TouchEvent;
import app.math.grid.Vector4Table;
import app.math.vector.Vector3;

import com.cyvoria.butterflies1.GLWallpaperService;
import com.cyvoria.butterflies1.SettingsActivity;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.BackgroundController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ButterfliesDustController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.FieldsController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.FlowersController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.FrontFilterController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.ParticlesController;
import com.cyvoria.butterflies1.butterfliesWallpaper.controller.VegetationController;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.BackgroundRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.ButterfliesDustRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.ButterfliesRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.FieldsRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.FlowersRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.FrontFilterRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.ParticlesRenderer;
import com.cyvoria.butterflies1.butterfliesWallpaper.view.VegetationRenderer;

import java.util.Vector;

public class ButterfliesWallpaper {

    private Context context;

    private Camera camera;
    private Vector4Table frustum;

    public static final boolean USE_FIELDS = false;
    public static final boolean USE_FLOWERS = false;
    public static final boolean USE_VEGETATION = false;
    public static final boolean USE_BACKGROUND = false;
    public static final boolean USE_BUTTERFLY_DUST = false;
    public static final boolean USE_BACKGROUND_PARTICLES = true;
    public static final boolean USE_FRONT_FILTER = true;

    private BackgroundController backgroundController;
    private FieldsController fieldsController;
    private FlowersController flowersController;
    private VegetationController vegetationController;
    private ButterfliesDustController butterfliesDustController;
    private ParticlesController particlesController;
    private ButterfliesController butterfliesController;
    private FrontFilterController frontFilterController;

    private BackgroundRenderer backgroundRenderer;
    private FieldsRenderer fieldsRenderer;
    private FlowersRenderer flowersRenderer;
    private VegetationRenderer vegetationRenderer;
    private ButterfliesDustRenderer butterfliesDustRenderer;
    private ParticlesRenderer particlesRenderer;
    private ButterfliesRenderer butterfliesRenderer;
    private FrontFilterRenderer frontFilterRenderer;

    /**
     * List order is update order: particles, then butterflies, then front filter.
     */
    private Vector<IController> controllerVector = new Vector<IController>();
    /**
     * List order is draw order: butterflies first, then particles, with the front filter last.
     */
    private Vector<IView> viewVector = new Vector<IView>();

    /**
     * Static, so shared by every instance. It is set when the class loads and refreshed in update,
     * and START_TIME keeps that first value.
     */
    public static long CURRENT_TIME = System.currentTimeMillis();
    public static long START_TIME  = CURRENT_TIME;
    /**
     * Seconds accumulated from dt and wrapped, which keeps float values small: 999.5 + 0.7 gives
     * 0.2 in TIME_SEC_MOD1000.
     */
    public static float TIME_SEC_MOD100 = 0.0f;
    public static float TIME_SEC_MOD1000 = 0.0f;
    public static float TIME_SEC_MOD10000 = 0.0f;
    /**
     * Frame counters that cycle through 1, 2, 3, 4, 0 (for MOD5) and so on, one step per update
     * call.
     */
    public static int UPDATE_MOD5 = 0;
    public static int UPDATE_MOD10 = 0;
    public static int UPDATE_MOD100 = 0;

    /**
     * Both branches place the eye at z=10, looking at the origin with +y up. They differ in the
     * third setProjection argument (1.25 in landscape, 1.0 otherwise) and in whether the
     * projection or the view is set first. Views are notified after the camera change.
     */
    public void onSurfaceChanged(int width, int height)
    {	
    	// Set the projection and the view
    	if (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE)
        {
			camera.setProjection(width, height, 1.25f, 1000.0f);
			camera.eye = new Vector3(0, 0, 10);
			camera.center = new Vector3(0, 0, 0);
			camera.up = new Vector3(0, 1, 0);
			camera.updateView();
        }
        else
        {
        	camera.eye = new Vector3(0, 0, 10);
        	camera.center = new Vector3(0, 0, 0);
        	camera.up = new Vector3(0, 1, 0);
        	camera.updateView();
         	camera.setProjection(width, height, 1.0f, 1000.0f);
        }

        for (int i = 0; i < viewVector.size(); i++)
        {
        	viewVector.elementAt(i).onSurfaceChanged(width, height);
        }

        // A static call, so the particle scale is shared rather than held by this instance.
        ParticlesController.updateParticleScaleFromScreenDimensionsAndOrientation(width, height);
    }

    public void update(float dt)
    {
        // combine the camera's view and projection matrices into the clip matrix
        Vector4Table newFrustum = new Vector4Table();
        // Both matrices are flat 16-float arrays in OpenGL column-major order.
        float[] projection = camera.projectionMatrix;
        float[] view = camera.viewMatrix;
        float[] clip = new float[16];
        for (int row = 0; row < 4; row++)
        {
        	for (int col = 0; col < 4; col++)
        	{
        		// clip[row*4+col] = sum over k of view[row*4+k]·projection[k*4+col], starting from
        		// the k=0 term. For column-major arrays this equals projection·view in matrix
        		// notation.
        		float sum = view[row * 4] * projection[col];
        		for (int k = 1; k < 4; k++)
        		{
        			sum = view[row * 4 + k] * projection[k * 4 + col] + sum;
        		}
        		clip[row * 4 + col] = sum;
        	}
        }

        // extract the six clipping planes, normalizing each one right after it is set
        float[][] planes = newFrustum.planes;
        // clip[j*4+r] is entry (row r, column j), so each plane is the fourth row plus or minus
        // one other row. Planes 0 to 5 are right, left, bottom, top, far and near, and a point
        // lies inside a plane when a·x + b·y + c·z + d ≥ 0.
        for (int j = 0; j < 4; j++) planes[0][j] = clip[j * 4 + 3] - clip[j * 4];
        newFrustum.normalizePlane(planes, 0);
        for (int j = 0; j < 4; j++) planes[1][j] = clip[j * 4 + 3] + clip[j * 4];
        newFrustum.normalizePlane(planes, 1);
        for (int j = 0; j < 4; j++) planes[2][j] = clip[j * 4 + 3] + clip[j * 4 + 1];
        newFrustum.normalizePlane(planes, 2);
        for (int j = 0; j < 4; j++) planes[3][j] = clip[j * 4 + 3] - clip[j * 4 + 1];
        newFrustum.normalizePlane(planes, 3);
        for (int j = 0; j < 4; j++) planes[4][j] = clip[j * 4 + 3] - clip[j * 4 + 2];
        newFrustum.normalizePlane(planes, 4);
        for (int j = 0; j < 4; j++) planes[5][j] = clip[j * 4 + 3] + clip[j * 4 + 2];
        newFrustum.normalizePlane(planes, 5);

        // The field is replaced only after all six planes are filled, never edited in place.
        this.frustum = newFrustum;

        // Wall-clock milliseconds. The TIME_SEC values instead advance by dt, so they stop while
        // updates stop.
        CURRENT_TIME = System.currentTimeMillis();

        TIME_SEC_MOD100 = (TIME_SEC_MOD100 + dt)%100.0f;
        TIME_SEC_MOD1000 = (TIME_SEC_MOD1000 + dt)%1000.0f;
        TIME_SEC_MOD10000 = (TIME_SEC_MOD10000 + dt)%10000.0f;
        UPDATE_MOD5 = (UPDATE_MOD5 + 1)%5;
        UPDATE_MOD10 = (UPDATE_MOD10 + 1)%10;
        UPDATE_MOD100 = (UPDATE_MOD100 + 1)%100;

        // iterates through the controller vector and update each one
        for (int i = 0; i < controllerVector.size(); i++)
        {
        	// Controllers run after the clocks and frustum are refreshed, so they see this frame's
        	// values.
        	controllerVector.elementAt(i).update(dt);
        }
    }

    /**
     * Builds objects only; initialize and onSurfaceCreated must still be called. Controllers are
     * created before renderers, so a controller constructor that asks this object for a renderer
     * gets null.
     */
    public ButterfliesWallpaper(Context context, Camera camera)
    {
    	this.context = context;
        this.camera = camera;

        // controllers
        {
        	this.particlesController = new ParticlesController(this);
        	this.butterfliesController = new ButterfliesController(this);
        	this.frontFilterController = new FrontFilterController(this);

        	controllerVector.add(particlesController);
        	controllerVector.add(butterfliesController);
        	controllerVector.add(frontFilterController);
        }

        // views
        {
            this.particlesRenderer = new ParticlesRenderer(this);
            this.butterfliesRenderer = new ButterfliesRenderer(this);
            this.frontFilterRenderer = new FrontFilterRenderer(this);

            viewVector.add(butterfliesRenderer);
            viewVector.add(particlesRenderer);
            viewVector.add(frontFilterRenderer);
        }
    }

    /**
     * Each read defaults to the current static value, so a missing key leaves that setting
     * unchanged. The hue is restored only when cycleSpeed is 0; otherwise the hue keeps its
     * current value. colorChanged is set on every call.
     */
    public static void loadFromSharedPreferences(Context context)
    {
    	SharedPreferences myPrefs = context.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);

    	ButterfliesController.cycleSpeed = myPrefs.getFloat("cycleSpeed", ButterfliesController.cycleSpeed);
    	ButterfliesController.saturation = myPrefs.getFloat("saturation", ButterfliesController.saturation);
    	ButterfliesController.value = myPrefs.getFloat("value", ButterfliesController.value);

    	if (ButterfliesController.cycleSpeed == 0.0f)
    	{
    		ButterfliesController.hue = myPrefs.getFloat("hue", ButterfliesController.hue);
    	}

    	ButterfliesController.colorChanged = true;

    	ButterfliesController.movementSpeed = myPrefs.getFloat("movementSpeed", ButterfliesController.movementSpeed);

    	ParticlesController.particlesSize = myPrefs.getFloat("particlesSize", ParticlesController.particlesSize);

    	ButterfliesController.wingsSpeed = myPrefs.getFloat("wingsSpeed", ButterfliesController.wingsSpeed);

        GLWallpaperService.doubleTap = myPrefs.getBoolean("doubleTap", GLWallpaperService.doubleTap);
    }

    /**
     * Only controllers are torn down; the views get no matching call here.
     */
    public void destructor()
    {
    	// iterates through the controller vector and destruct each one
        for (int i = 0; i < controllerVector.size(); i++)
        {
        	controllerVector.elementAt(i).destructor();
        }
    }

    /**
     * Uses the camera passed in, not the stored field.
     */
    public void draw(Camera camera)
    {
    	for (int i = 0; i < viewVector.size(); i++)
    	{
    		viewVector.elementAt(i).draw(camera);
    	}
    }

    /**
     * This getter and the other fields, dust, flowers and vegetation getters return null, because
     * the constructor builds only the particles, butterflies and front-filter members.
     */
    public BackgroundController getBackgroundController() {
		return backgroundController;
	}

	public BackgroundRenderer getBackgroundRenderer() {
		return backgroundRenderer;
	}

	public ButterfliesController getButterfliesController() {
		return butterfliesController;
	}

	public ButterfliesDustController getButterfliesDustController() {
		return butterfliesDustController;
	}

	public ButterfliesDustRenderer getButterfliesDustRenderer() {
		return butterfliesDustRenderer;
	}

	public ButterfliesRenderer getButterfliesRenderer() {
		return butterfliesRenderer;
	}

	public Camera getCamera() {
		return camera;
	}

	public Context getContext() {
		return context;
	}

	public FieldsController getFieldsController() {
		return fieldsController;
	}

	public FieldsRenderer getFieldsRenderer() {
		return fieldsRenderer;
	}

	public FlowersController getFlowersController() {
		return flowersController;
	}

	public FlowersRenderer getFlowersRenderer() {
		return flowersRenderer;
	}

	public FrontFilterController getFrontFilterController() {
		return frontFilterController;
	}

	public FrontFilterRenderer getFrontFilterRenderer() {
		return frontFilterRenderer;
	}

	/**
	 * Null until the first update call.
	 */
	public Vector4Table getFrustum() {
		return frustum;
	}

	public ParticlesController getParticlesController() {
		return particlesController;
	}

	public ParticlesRenderer getParticlesRenderer() {
		return particlesRenderer;
	}

	public VegetationController getVegetationController() {
		return vegetationController;
	}

	public VegetationRenderer getVegetationRenderer() {
		return vegetationRenderer;
	}

	/**
	 * Controllers are initialised in list order.
	 */
	public void initialize()
    {
    	// iterates through the controller vector and initialize each one
        for (int i = 0; i < controllerVector.size(); i++)
        {
        	controllerVector.elementAt(i).initialize();
        }
    }

    public void onSurfaceCreated()
    {
    	for (int i = 0; i < viewVector.size(); i++)
    	{
    		viewVector.elementAt(i).onSurfaceCreated();
    	}
    }

    /**
     * Touch input is accepted and ignored.
     */
    public void handleTouchDrag(TouchEvent e) { }

    public void handleTouchPress(TouchEvent e) { }

    public void onActionUp(TouchEvent e) { }
}
