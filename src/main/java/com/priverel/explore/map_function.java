/*
 * Computes a walking route between two named places across an outdoor path graph and the per-level
 * graphs of three buildings, all read from one SQLite file on external storage. read() loads the
 * vertex table and every adjacency matrix, fills the tables that map each graph's local indexes to
 * global vertex ids, then calls findRoute(). findRoute() turns the names into candidate vertices
 * and joins single-graph Dijkstra runs through entrance and staircase tables. It keeps the
 * cheapest chain in RESULT, II, LS and LD. The returned coordinate array, length() and level() all
 * read that shared state, so they only mean something after read() has finished.
 */
package com.priverel.explore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;

/**
 * All state lives in instance fields that the methods share, so one instance holds one loaded map
 * and the last computed route; a later read() on the same instance reloads the matrices and
 * computes the route again.
 */
public class map_function
{
    /**
     * Each loader and findRoute() assign a newly opened database here and, on normal completion,
     * close it before returning, so no open handle is kept between calls.
     */
    SQLiteDatabase db;
    /**
     * File name joined with sdDir by every open call in this class; all graphs and lookup tables
     * come from this one file.
     */
    private static final String DATABASE_NAME = "DTUMpas.db";
    /**
     * Outside path edges; only pathmatrix() uses this constant, and the other loaders spell their
     * table names in the query string.
     */
    private static final String TABLE_MAPS = "PathMatrix";

    /**
     * LS and LD hold the source and destination levels of the best pairing found in findRoute();
     * level() reads them.
     */
    int LD,LS,kk;
    /**
     * Sentinel used three ways: the distance of an unreached vertex, the weight of an absent edge,
     * and the terminator after each path written by the dijkstra methods. The terminator cannot be
     * mistaken for a vertex because every global id is at most 279. Because D1 and DD start at INF
     * and only strictly smaller totals replace them, a route total of 9999 or more is never
     * selected.
     */
    int INF=9999;
    /**
     * Best route so far, as global ids in walking order; II is its length.
     */
    int [] RESULT=new int[400];
    /**
     * Starts at 200 and is replaced only when some pairing in findRoute() beats DD; if none does,
     * findRoute() throws before this value is read.
     */
    int II=200;

    /**
     * Folder on external storage that must hold the database file; the path is built once, when
     * the object is created.
     */
    private String sdDir = Environment.getExternalStorageDirectory()+"/Explore";
    /**
     * One row per global vertex id. findRoute() scans column 1 linearly to find a given id, while
     * level() indexes rows directly by id, and both depend on the row order set by matrix().
     */
    int [][] vertex=new int[280][4];
    /**
     * Latitude in [id][0] and longitude in [id][1] for each global vertex id; findRoute() copies
     * every intermediate route point from here into returnarray.
     */
    double [][] latlong=new double[280][2];
    /**
     * Output of findRoute(): row 0 is the source place, rows 1..II are the route vertices in
     * walking order, and row II+1 is the destination place. With 280 rows, a route can hold at
     * most 278 vertices.
     */
    double [][] returnarray=new double[280][2];
    /**
     * Level for each returnarray row, filled by level(): index k gives the level of row k, so the
     * two arrays can be walked together.
     */
    int[] showLevel=new int[280];

    /**
     * Tables that turn a local index into a global id, one per graph, filled by initialize() in
     * read(). Each length equals its graph's matrix size, so a dijkstra method can map every local
     * index it produces: the sc tables have 11 slots, me 24, ci 37, me1 to me3 have 9 and ci1 to
     * ci3 have 15.
     */
    int [] sc=new int[11];
    int [] sc1=new int[11];
    int [] sc2=new int[11];
    int [] sc3=new int[11];
    int [] ci=new int[37];
    int [] ci1=new int[15];
    int [] ci2=new int[15];
    int [] ci3=new int[15];
    int [] me=new int[24];
    int [] me1=new int[9];
    int [] me2=new int[9];
    int [] me3=new int[9];
    /**
     * Table for the outside path. dijkstraPath() rewrites all 110 entries with their own index, so
     * a path vertex keeps the same number locally and globally; only slots 0..102 are ever looked
     * up.
     */
    int [] pa=new int[110];

    // {building, vertex on the outside path, vertex on level 0 of the building}
    int [][] nearest=
            {
                    {1,43,0},
                    {1,91,1},
                    {1,92,3},
                    {1,62,10},
                    {2,59,36},
                    {2,13,2},
                    {2,100,27},
                    {2,12,25},
                    {2,98,23},
                    {2,11,21},
                    {2,95,18},
                    {2,10,17},
                    {2,94,15},
                    {2,83,10},
                    {3,63,23},
                    {3,82,13},
                    {3,61,4},
                    {3,26,11}};

    // {building, vertex of a staircase inside the building}
    int [][] stair={
            {1,3},
            {1,4},
            {1,5},
            {1,7},
            {1,9},
            {2,0},
            {2,5},
            {2,7},
            {2,9},
            {2,11},
            {2,13},
            {2,14},
            {3,0},
            {3,5},
            {3,7}
    };


    /**
     * Adjacency matrices read by the dijkstra methods. The digit in a name is the level, and no
     * digit means level 0. Each loader sets the diagonal to 0 and every other cell to INF, then
     * writes each database edge in both directions as a truncated haversine distance.
     */
    int [][] science=new int[11][11];
    int [][] science1=new int[11][11];
    int [][] science2=new int[11][11];
    int [][] science3=new int[11][11];
    int [][] civil=new int[37][37];
    int [][] civil1=new int[15][15];
    int [][] civil2=new int[15][15];
    int [][] civil3=new int[15][15];
    int [][] mech=new int[24][24];
    int [][] mech1=new int[9][9];
    int [][] mech2=new int[9][9];
    int [][] mech3=new int[9][9];
    /**
     * A 103 by 103 matrix for the outside path, indexed directly by global ids 0..102.
     */
    int [][] path=new int[103][103];

    //Calculating distance between two points using Haversine formula
    public double distance(LatLng StartP, LatLng EndP) {
        // Coordinates arrive in degrees; the differences and latitudes are turned into radians
        // below because the Math trig functions take radians.
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        // Sphere radius that the central angle is multiplied by, so the result is in the same unit
        // as R.
        double R = 6366000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the haversine of the central angle. Example: two points on one meridian 0.001
        // degrees apart give dLat = 1.745e-5 rad and a = (8.73e-6)^2 ≈ 7.6e-11; then c ≈ 1.745e-5
        // and R*c ≈ 111.1.
        double a =
                Math.sin(dLat / 2)*Math.sin(dLat / 2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // For a between 0 and 1, 2*asin(sqrt(a)) is the central angle in radians; identical points
        // give a = 0 and a result of 0.
        double c = 2*Math.asin(Math.sqrt(a));
        return R * c;
    }
    /**
     * Fills A[0..n-m] with m, m+1, ..., n so that A maps a graph's local index to its global id; A
     * needs at least n-m+1 slots. Example: initialize(me1,171,179) sets me1[0]=171 through
     * me1[8]=179, so when dijkstraMech1 reports local 4, the route shows global 175.
     */
    void initialize(int[] A,int m, int n)
    {

        int l=0;

        for(int i=m;i<=n;i++)
        {
            A[l]=i;
            l++;
        }

    }
    /**
     * Builds the outside path matrix from table PathMatrix. Each row gives two vertex ids followed
     * by the coordinates of both ends, and the edge weight is computed here from those coordinates
     * rather than read from the table.
     */
    void pathmatrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        // Every cell is reset first, so vertex pairs absent from the table stay unconnected and a
        // repeated call keeps no edges from an earlier load.
        for(i=0;i<103;i++)
        {
            for(j=0;j<103;j++)
            {
                if(i==j) path[i][j]=0;
                else path[i][j]=INF;
            }
        }
        // Open failures are caught and logged here; execution then continues to the query below.
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }

        String selectQuery = "SELECT * FROM " + TABLE_MAPS;


        // Columns are read by position 0..5, so the table's column order matters, not the column
        // names. Each value is parsed from its text form, and a non-numeric value throws
        // NumberFormatException.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table leaves only the diagonal 0s and INF everywhere else, so dijkstraPath()
        // finds no edges.
        if (cursor.moveToFirst())
        {
            do
            {
                src= Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);

                // The cast drops the fraction, so 37.9 becomes 37. Both directions get the same
                // weight, and a repeated pair keeps the last row read. An edge shorter than 1 unit
                // truncates to 0, and the dijkstra methods only follow weights above 0, so such an
                // edge is never used.
                path[src][dest]=(int)d;
                path[dest][src]=(int)d;

            }
            while (cursor.moveToNext());
        }
        // The cursor and handle are closed after each loader; the next loader reopens the file.
        cursor.close();
        db.close();
    }


    /**
     * Loads table Sciencepath into science, the 11-vertex level 0 graph that dijkstraScience
     * searches. The ids in columns 0 and 1 are local indexes 0..10, and any larger id throws
     * ArrayIndexOutOfBoundsException.
     */
    void sc_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;

        for(i=0;i<11;i++)
        {
            for(j=0;j<11;j++)
            {
                if(i==j) science[i][j]=0;
                else science[i][j]=INF;
            }
        }

        try
        {
            db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }

        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Sciencepath" ;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                // Stored in both directions so dijkstraScience can walk each edge either way; sc
                // later turns these local indexes into global ids 103..113.
                science[src][dest]=(int)d;
                science[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Same loading steps for Sciencepath1 into science1, the level 1 graph; through sc1, its local
     * indexes 0..10 correspond to global ids 114..124.
     */
    void sc1_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<11;i++)
        {
            for(j=0;j<11;j++)
            {
                if(i==j) science1[i][j]=0;
                else science1[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Sciencepath1" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                science1[src][dest]=(int)d;
                science1[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads Sciencepath2 into science2 for dijkstraScience2; local index k here becomes global id
     * 125+k through sc2.
     */
    void sc2_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<11;i++)
        {
            for(j=0;j<11;j++)
            {
                if(i==j) science2[i][j]=0;
                else science2[i][j]=INF;
            }
        }
        // This open is not inside a try block, so an exception from it leaves sc2_matrix() and
        // read() without being logged here.
        db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String selectQuery = "SELECT * FROM Sciencepath2" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                science2[src][dest]=(int)d;
                science2[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads Sciencepath3 into science3, the top Science graph; through sc3, local 10 maps to
     * global 146, the last Science id.
     */
    void sc3_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<11;i++)
        {
            for(j=0;j<11;j++)
            {
                if(i==j) science3[i][j]=0;
                else science3[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Sciencepath3" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                science3[src][dest]=(int)d;
                science3[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Loads MechPath into mech, the 24-vertex Mechanical level 0 graph. The building 3 staircases
     * in stair and the building 3 entrances in nearest column 2 are local indexes into this
     * matrix.
     */
    void me_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<24;i++)
        {
            for(j=0;j<24;j++)
            {
                if(i==j) mech[i][j]=0;
                else mech[i][j]=INF;
            }
        }

        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM MechPath" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                mech[src][dest]=(int)d;
                mech[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads MechPath1 into mech1, which has 9 vertices. The building 3 staircase indexes 0, 5 and
     * 7 must exist here as local indexes 0..8, because climbs that end on level 1 reuse them.
     */
    void me1_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<9;i++)
        {
            for(j=0;j<9;j++)
            {
                if(i==j) mech1[i][j]=0;
                else mech1[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM MechPath1" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                mech1[src][dest]=(int)d;
                mech1[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads MechPath2 into mech2, which has the same 9-vertex size as levels 1 and 3; through me2,
     * local k maps to global 180+k.
     */
    void me2_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<9;i++)
        {
            for(j=0;j<9;j++)
            {
                if(i==j) mech2[i][j]=0;
                else mech2[i][j]=INF;
            }
        }

        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM MechPath2" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                mech2[src][dest]=(int)d;
                mech2[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads MechPath3 into mech3; me3 maps its local indexes 0..8 to 189..197, the last Mechanical
     * ids.
     */
    void me3_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<9;i++)
        {
            for(j=0;j<9;j++)
            {
                if(i==j) mech3[i][j]=0;
                else mech3[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM MechPath3" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                mech3[src][dest]=(int)d;
                mech3[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Loads Civilpath into civil, the largest building graph at 37 vertices. The ten Civil
     * entrance indexes in nearest column 2, which reach 36, index this matrix, as do the Civil
     * staircases on level 0.
     */
    void ci_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<37;i++)
        {
            for(j=0;j<37;j++)
            {
                if(i==j) civil[i][j]=0;
                else civil[i][j]=INF;
            }
        }

        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Civilpath" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                civil[src][dest]=(int)d;
                civil[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads Civilpath1 into civil1, which has 15 vertices; ci1 turns local k into 235+k, so local
     * 14 becomes 249.
     */
    void ci1_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<15;i++)
        {
            for(j=0;j<15;j++)
            {
                if(i==j) civil1[i][j]=0;
                else civil1[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Civilpath1" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                civil1[src][dest]=(int)d;
                civil1[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads Civilpath2 into civil2. A staircase index such as 14 from the stair table must also be
     * a valid local index here, because climbs reuse the same index on every level.
     */
    void ci2_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<15;i++)
        {
            for(j=0;j<15;j++)
            {
                if(i==j) civil2[i][j]=0;
                else civil2[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Civilpath2" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                civil2[src][dest]=(int)d;
                civil2[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Loads Civilpath3 into civil3, the last graph read by read(); ci3 maps local 0..14 to global
     * 265..279, the top of the 280-row vertex range.
     */
    void ci3_matrix()
    {
        int src,dest,i,j;
        double srclat,srclng,destlat,destlng;
        for(i=0;i<15;i++)
        {
            for(j=0;j<15;j++)
            {
                if(i==j) civil3[i][j]=0;
                else civil3[i][j]=INF;
            }
        }
        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Civilpath3" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {


                src=Integer.parseInt(cursor.getString(0));
                dest=Integer.parseInt(cursor.getString(1));
                srclat=Double.parseDouble(cursor.getString(2));
                srclng=Double.parseDouble(cursor.getString(3));
                destlat=Double.parseDouble(cursor.getString(4));
                destlng=Double.parseDouble(cursor.getString(5));

                LatLng origin=new LatLng(srclat,srclng);
                LatLng dest1=new LatLng(destlat,destlng);
                double d=distance(origin,dest1);
                civil3[src][dest]=(int)d;
                civil3[dest][src]=(int)d;


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }

    /**
     * Loads the Vertex table into vertex and latlong; it must run before findRoute() or level().
     */
    void matrix()
    {

        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }
        String selectQuery = "SELECT * FROM Vertex" ;


        Cursor cursor = db.rawQuery(selectQuery, null);

        int i=0;
        if (cursor.moveToFirst())
        {
            do
            {
                // The Vertex table keeps the global id in column 0 and the building in column 1.
                // They are swapped here so that vertex[k][0] is the building, [1] the global id,
                // [2] the local index inside that building-level graph and [3] the level. findRoute()
                // and level() read these positions.
                vertex[i][0]=Integer.parseInt(cursor.getString(1));
                vertex[i][1]=Integer.parseInt(cursor.getString(0));
                vertex[i][2]=Integer.parseInt(cursor.getString(2));
                vertex[i][3]=Integer.parseInt(cursor.getString(3));

                // vertex and latlong are filled in row order, but findRoute() and level() index them by
                // global vertex id. The query must therefore return exactly one row per id, in id
                // order starting at 0. More than 280 rows overruns the arrays.
                latlong[i][0]=Double.parseDouble(cursor.getString(4));
                latlong[i][1]=Double.parseDouble(cursor.getString(5));
                i++;

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }


    /**
     * Returns the unvisited row (A[i][0]==0) with the smallest finite distance in A[i][2]. The
     * strict < keeps the lowest index on ties and never picks a row still at INF. If no row
     * qualifies, t stays 0. Example: rows (1,_,0), (0,_,12), (0,_,INF), (0,_,7) give 3.
     */
    int small(int A[][],int n)
    {
        int temp=INF,t=0;
        for(int i=0;i<n;i++)
        {
            if(A[i][0]==0 && A[i][2]<temp)
            {
                temp=A[i][2];
                t=i;
            }
        }
        return t;
    }
    /**
     * Reverses A[i..j] in place through a temporary array; when j < i, both loops are empty and A
     * is unchanged. Example: A = [9, 4, 1] with i=0 and j=2 gives Temp[0]=A[2], Temp[1]=A[1] and
     * Temp[2]=A[0], so A becomes [1, 4, 9].
     */
    void rearrange(int[] A, int i, int j)
    {
        int k;
        // Sized j+1 so Temp can use the same positions i..j as A; the slots below i go unused.
        int[] Temp=new int[j+1];
        for(k=i;k<=j;k++)
            Temp[k]=A[j-k+i];
        for(k=i;k<=j;k++)
            A[k]=Temp[k];
    }

    /**
     * Finds the shortest path on the Civil level 0 matrix between local indexes s and d, both in
     * 0..36. It returns the summed edge weights and writes into p the path from d back to s as
     * global ids through ci, followed by INF; callers put it in walking order with rearrange().
     * Every dijkstra method in this class follows this scheme and differs only in its matrix, its
     * size and its mapping table.
     */
    int dijkstraCivil(int s,int d,int p[])
    {
        int i,j,x;
        // Per vertex: [0] is the visited flag, [1] the predecessor's local index, and [2] the best
        // known distance from s.
        int [][] a=new int[37][3];
        int ans=0;

        //initialize
        for(i=0;i<37;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        // Only the source starts with a finite distance, so small() picks s in the first round.
        a[s][2]=0;

        if(s!=d)
        {
            // One round per vertex: each round settles the closest unvisited vertex and relaxes
            // its edges. Once no unvisited vertex with a finite distance remains, small() returns
            // 0 and the round relaxes vertex 0 again. That changes nothing, because its edges were
            // already relaxed or its distance is INF.
            for(i=0;i<37;i++)
            {
                x=small(a,37);
                a[x][0]=1;
                for(j=0; j<37; j++)
                {
                    // A weight of 0 (the diagonal or a truncated edge) and INF (no edge) are both
                    // skipped; each update also records x as the predecessor of j for the walk
                    // below.
                    if(civil[x][j]>0 && civil[x][j]!=INF && a[j][2]>a[x][2]+civil[x][j])
                    {
                        a[j][2]=a[x][2]+civil[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            // For s == d no search runs. The predecessor of d is set to s, so the walk below ends
            // after one step, giving p = [d, d] and a distance of 0.
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        // Walks from d along the predecessors until s is reached; at this point p holds local
        // indexes. Example: if the predecessor of 5 is 3 and the predecessor of 3 is s = 2, p
        // becomes [5, 3, 2].
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        // Converts each local index to its global id; since ci starts at 198, [5, 3, 2] becomes
        // [203, 201, 200]. j ends at i+1, the slot that receives the INF terminator.
        for(j=0; j<=i; j++)
        {
            p[j]=ci[p[j]];
        }
        p[j]=INF;
        return ans;
    }


    /**
     * Same search on science, with 11 vertices and local indexes 0..10, and sc turns the results
     * into 103..113. Example: a path 0 → 4 → 7 with weights 12 and 20 returns 32 and writes p =
     * [110, 107, 103, INF].
     */
    int dijkstraScience(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[11][3];
        int  ans=0;

        //initialize
        for(i=0;i<11;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;


        if(s!=d)
        {
            for(i=0;i<11;i++)
            {
                x=small(a,11);
                a[x][0]=1;
                for(j=0; j<11; j++)
                {
                    if (science[x][j]>0 && science[x][j]!=INF && a[j][2]>a[x][2]+science[x][j])
                    {
                        a[j][2]=a[x][2]+science[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=sc[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Same search on mech, with 24 vertices; me maps local k to 147+k, so a route ending at local
     * 23 ends at global 170.
     */
    int dijkstraMech(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[24][3];
        int ans=0;

        //initialize
        for(i=0;i<24;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<24;i++)
            {
                x=small(a,24);
                a[x][0]=1;
                for(j=0; j<24; j++)
                {
                    if (mech[x][j] > 0 && mech[x][j]!=INF && a[j][2] > a[x][2]+mech[x][j])
                    {
                        a[j][2]=a[x][2]+mech[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=me[p[j]];
        }
        p[j]=INF;
        return ans;
    }
    /**
     * Level 1 Civil search over 15 vertices; mapping through ci1 adds 235, so local 0 becomes 235.
     * findRoute() calls this for legs that start or end at a staircase on level 1.
     */
    int dijkstraCivil1(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[15][3];
        int ans=0;

        //initialize
        for(i=0;i<15;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<15;i++)
            {
                x=small(a,15);
                a[x][0]=1;
                for(j=0; j<15; j++)
                {
                    if(civil1[x][j]>0 && civil1[x][j]!=INF && a[j][2]>a[x][2]+civil1[x][j])
                    {
                        a[j][2]=a[x][2]+civil1[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=ci1[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 1 Science search; local indexes map through sc1 to 114..124, so a staircase at local 5
     * shows up as global 119 in the route.
     */
    int dijkstraScience1(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[11][3];
        int  ans=0;

        //initialize
        for(i=0;i<11;i++)
        {
            a[i][2]=INF;

            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;


        if(s!=d)
        {
            for(i=0;i<11;i++)
            {
                x=small(a,11);
                a[x][0]=1;
                for(j=0; j<11; j++)
                {
                    if(science1[x][j]>0 && science1[x][j]!=INF && a[j][2]>a[x][2]+science1[x][j])
                    {
                        a[j][2]=a[x][2]+science1[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=sc1[p[j]];
        }
        p[j]=INF;
        return ans;
    }
    /**
     * Level 1 Mechanical search over 9 vertices; me1 maps local k to 171+k, so the building 3
     * staircase at local 7 appears as 178.
     */
    int dijkstraMech1(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[9][3];
        int ans=0;

        //initialize
        for(i=0;i<9;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<9;i++)
            {
                x=small(a,9);
                a[x][0]=1;
                for(j=0; j<9; j++)
                {
                    if(mech1[x][j]>0 && mech1[x][j]!=INF && a[j][2]>a[x][2]+mech1[x][j])
                    {
                        a[j][2]=a[x][2]+mech1[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=me1[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 2 Civil search; results map to 250..264 through ci2. The p buffer that findRoute()
     * passes has 400 slots, far more than the at most 16 entries written here, which are 15
     * vertices plus the terminator.
     */
    int dijkstraCivil2(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[15][3];
        int  ans=0;

        //initialize
        for(i=0;i<15;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<15;i++)
            {
                x=small(a,15);
                a[x][0]=1;
                for(j=0; j<15; j++)
                {
                    if(civil2[x][j]>0 && civil2[x][j]!=INF && a[j][2]>a[x][2]+civil2[x][j])
                    {
                        a[j][2]=a[x][2]+civil2[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=ci2[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 2 Science search. Since sc2 starts at 125, a path from local 9 to local 3 through 6
     * yields p = [128, 131, 134, INF].
     */
    int dijkstraScience2(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[11][3];
        int ans=0;

        //initialize
        for(i=0;i<11;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;


        if(s!=d)
        {
            for(i=0;i<11;i++)
            {
                x=small(a,11);
                a[x][0]=1;
                for(j=0; j<11; j++)
                {
                    if(science2[x][j]>0 && science2[x][j]!=INF && a[j][2]>a[x][2]+science2[x][j])
                    {
                        a[j][2]=a[x][2]+science2[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=sc2[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 2 Mechanical search; results map to 180..188 through me2. As in every dijkstra method,
     * the array a is local, so only p and the return value leave the call.
     */
    int dijkstraMech2(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[9][3];
        int ans=0;

        //initialize
        for(i=0;i<9;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<9;i++)
            {
                x=small(a,9);
                a[x][0]=1;
                for(j=0; j<9; j++)
                {
                    if(mech2[x][j]>0 && mech2[x][j]!=INF && a[j][2]>a[x][2]+mech2[x][j])
                    {
                        a[j][2]=a[x][2]+mech2[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=me2[p[j]];
        }
        p[j]=INF;
        return ans;
    }
    /**
     * Level 3 Civil search; ci3 maps local 0..14 to 265..279. The returned distance is the plain
     * int sum of truncated edge weights, so it adds directly to the other legs in findRoute().
     */
    int dijkstraCivil3(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[15][3];
        int ans=0;

        //initialize
        for(i=0;i<15;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<15;i++)
            {
                x=small(a,15);
                a[x][0]=1;
                for(j=0; j<15; j++)
                {
                    if(civil3[x][j]>0 && civil3[x][j]!=INF && a[j][2]>a[x][2]+civil3[x][j])
                    {
                        a[j][2]=a[x][2]+civil3[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=ci3[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 3 Science search over science3; sc3 gives 136..146. For s == d it still writes two
     * entries: s = d = 4 gives p = [140, 140, INF] and returns 0.
     */
    int dijkstraScience3(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[11][3];
        int ans=0;

        //initialize
        for(i=0;i<11;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;


        if(s!=d)
        {
            for(i=0;i<11;i++)
            {
                x=small(a,11);
                a[x][0]=1;
                for(j=0; j<11; j++)
                {
                    if(science3[x][j]>0 && science3[x][j]!=INF && a[j][2]>a[x][2]+science3[x][j])
                    {
                        a[j][2]=a[x][2]+science3[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=sc3[p[j]];
        }
        p[j]=INF;
        return ans;
    }

    /**
     * Level 3 Mechanical search; me3 adds 189. It reads only the mech3 field, so me3_matrix() must
     * have run first; otherwise every weight is the default 0 and no edge is relaxed.
     */
    int dijkstraMech3(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[9][3];
        int ans=0;

        //initialize
        for(i=0;i<9;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<9;i++)
            {
                x=small(a,9);
                a[x][0]=1;
                for(j=0; j<9; j++)
                {
                    if(mech3[x][j]>0 && mech3[x][j]!=INF && a[j][2]>a[x][2]+mech3[x][j])
                    {
                        a[j][2]=a[x][2]+mech3[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=me3[p[j]];
        }
        p[j]=INF;
        return ans;
    }





    /**
     * Same search on the 103-vertex outside path, where a local index and its global id are the
     * same number, so s, d and the returned p all use ids 0..102.
     */
    int dijkstraPath(int s,int d,int p[])
    {
        int i,j,x;
        int [][] a=new int[103][3];
        int ans=0;


        // Sets pa to the identity over all 110 slots on every call, so the mapping loop below
        // leaves path ids unchanged whatever initialize() wrote.
        for(i=0;i<110;i++)
        {
            pa[i]=i;
        }
        //initialize
        for(i=0;i<103;i++)
        {
            a[i][2]=INF;
            a[i][1]=0;
            a[i][0]=0;
        }
        a[s][2]=0;

        if(s!=d)
        {
            for(i=0;i<103;i++)
            {
                x=small(a,103);
                a[x][0]=1;
                for(j=0; j<103; j++)
                {
                    if(path[x][j]>0 && path[x][j]!=INF && a[j][2]>a[x][2]+path[x][j])
                    {
                        a[j][2]=a[x][2]+path[x][j];
                        a[j][1]=x;
                    }
                }

            }
        }
        else
        {
            a[d][2]=0;
            a[d][1]=s;
        }

        ans=a[d][2];
        i=0;
        p[i]=d;
        x=d;
        do
        {
            i++;
            p[i]=a[x][1];
            x=a[x][1];
        }
        while(x!=s);

        for(j=0; j<=i; j++)
        {
            p[j]=pa[p[j]];
        }
        p[j]=INF;

        return ans;
    }




    // Finds the shortest route between two places, going through buildings, their levels and the outside path
    void findRoute(String source, String destination)
    {
        // If no destination row matches, y stays 0, no pairing runs and the INF check near the end
        // throws, so these zeros never reach returnarray.
        double dest_lat=0,dest_lng=0 ;

        Log.d("Source is",source);
        Log.d("destination is",destination);

        int b=0,y=0;

        // Each holds at most 10 candidate vertices; more NearestVertex rows than that across all
        // matching places throws ArrayIndexOutOfBoundsException.
        int[] a1=new int[10];
        int[] a2=new int[10];



        try
        {   db = SQLiteDatabase.openDatabase(sdDir+ File.separator+DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception ex)
        {
            Log.e("Error opening db",ex.toString());
        }

        // Names may arrive quoted; literalValue() strips one matching pair of quotes so that the
        // bound value equals the stored name.
        String sourceValue = literalValue(source);
        String destinationValue = literalValue(destination);
        String SQ_Source = "SELECT * FROM MapTable" + " WHERE name = ? OR snippet = ?";
        // The value is bound as an argument, so it is compared as data against both name and
        // snippet, and every row that matches either column is used.
        Cursor c_source = db.rawQuery(SQ_Source, new String[]{sourceValue, sourceValue});
        String SQ_destination = "SELECT * FROM MapTable" + " WHERE name = ? OR snippet = ?";
        Cursor c_destination = db.rawQuery(SQ_destination, new String[]{destinationValue, destinationValue});


        // Every matching source row contributes. Its latitude and longitude (columns 3 and 4)
        // overwrite returnarray[0], so the last row read sets the start point, and its place id
        // (column 8) adds that place's NearestVertex entries to a1.
        if (c_source.moveToFirst())
        {
            do
            {
                returnarray[0][0]=Double.parseDouble(c_source.getString(3));
                returnarray[0][1]=Double.parseDouble(c_source.getString(4));
                int pid_source=Integer.parseInt(c_source.getString(8));

                // pid_source is an int, so the concatenation always forms a plain numeric
                // comparison.
                String SQ_src="SELECT V_ID FROM NearestVertex WHERE P_ID = "+pid_source;
                Cursor c_src=db.rawQuery(SQ_src,null);
                if(c_src.moveToFirst())
                {
                    do
                    {
                        // b is never reset between source rows, so a1 collects the candidates of
                        // all matching places.
                        a1[b++]=Integer.parseInt(c_src.getString(0));
                    }
                    while(c_src.moveToNext());

                }
                c_src.close();
            }
            while (c_source.moveToNext());
        }

        if (c_destination.moveToFirst())
        {
            do
            {
                // Same for the destination: the last matching row sets dest_lat and dest_lng,
                // which become the final point, and y counts the candidates in a2.
                int pid_destination=Integer.parseInt(c_destination.getString(8));
                dest_lat=Double.parseDouble(c_destination.getString(3));
                dest_lng=Double.parseDouble(c_destination.getString(4));
                String SQ_dest="SELECT V_ID FROM NearestVertex WHERE P_ID = "+pid_destination;
                Cursor c_dest=db.rawQuery(SQ_dest,null);
                if(c_dest.moveToFirst())
                {
                    do
                    {
                        a2[y++]=Integer.parseInt(c_dest.getString(0));
                    }
                    while(c_dest.moveToNext());

                }
                c_dest.close();
            }
            while (c_destination.moveToNext());
        }
        // The database is closed before routing; from here on only the matrices and tables already
        // in memory are used.
        c_source.close();
        c_destination.close();
        db.close();

        int bs=0;
        // result keeps the cheapest chain for the current pair, p receives each dijkstra output,
        // and P assembles a candidate chain one leg at a time.
        int[] result=new int[400];
        // D1 is the best total for the current pair and DD the best over all pairs; both start at
        // INF, so the first finite chain wins.
        int D1=INF,I1=0,DD;
        int ii,jj,i1,j,k,l,f,m,distance=0;
        int ini,fin,s1,d1,s3,d3;
        int [] p=new int[400];
        int [] P=new int[400];

        for(k=0;k<b;k++)
        {
            Log.d("a1[] is",String.valueOf(a1[k]));

        }
        for(k=0;k<y;k++)
        {
            Log.d("a2[] is",String.valueOf(a2[k]));

        }

        DD=INF;

        // Every source candidate is tried with every destination candidate, so 3 by 2 gives six
        // pairings, each solved separately and compared through DD.
        for(ii=0;ii<b;ii++)
        {

            for(jj=0;jj<y;jj++)
            {
                Log.d("ii is",String.valueOf(ii));
                Log.d("jj is",String.valueOf(jj));
                int s=a1[ii];
                int d=a2[jj];

                int s2=0,d2=0,bd=0,ls=0,ld=0;


                // Linear search for the vertex row whose global id in column 1 equals s, taking
                // its building, local index and level; if no row matches, s2 and ls keep 0.
                for(k=0;k<280;k++)
                    if(s==vertex[k][1])
                    {
                        bs=vertex[k][0];
                        s2=vertex[k][2];
                        ls=vertex[k][3];
                        Log.d("s2", String.valueOf(s2));
                        Log.d("ls", String.valueOf(ls));
                        Log.d("bs", String.valueOf(bs));
                        break;
                    }
                // Same lookup for the destination id, which sets bd, d2 and ld.
                for(k=0;k<280;k++)
                    if(d==vertex[k][1])
                    {
                        bd=vertex[k][0];
                        d2=vertex[k][2];
                        ld=vertex[k][3];
                        Log.d("bd", String.valueOf(bd));
                        Log.d("ld", String.valueOf(ld));
                        Log.d("d2", String.valueOf(d2));

                        break;
                    }

                // Same building: the route stays inside it, climbing a staircase when the levels
                // differ, or stays on the outside path when both ends are on it.
                if(bs==bd)
                {
                    if(bs==1)//Science
                    {
                        D1=INF;
                        I1=0;
                        p=new int[400];
                        P=new int[400];
                        distance=0;
                        // Same level: one search gives the whole chain, and j counts its vertices
                        // up to the terminator.
                        if(ls==ld)
                        {
                            if(ls==0)
                                distance=dijkstraScience(s2,d2,p);//Level 0
                            else if(ls==1)
                                distance=dijkstraScience1(s2,d2,p);//Level 1
                            else if(ls==2)
                                distance=dijkstraScience2(s2,d2,p);//Level 2
                            else if(ls==3)
                                distance=dijkstraScience3(s2,d2,p);//Level 3

                            for(j=0;p[j]!=INF;j++)
                            {
                                result[j]=p[j];
                            }

                            I1=j;
                            D1=distance;
                            // The dijkstra output runs destination first, so reversing positions
                            // 0..I1-1 puts the chain in walking order.
                            rearrange(result,0,I1-1);
                        }
                        else
                        {
                            // Different levels: each staircase of the building is tried. Science
                            // has five rows in stair, at local 3, 4, 5, 7 and 9, and the cheapest
                            // of the five totals is kept.
                            for(i1=0;i1<15;i1++)
                            {
                                if(stair[i1][0]==bs)
                                {
                                    // ini and fin take the same local index, so a staircase
                                    // occupies one index on every level and the climb itself adds
                                    // no distance. The chain lists the staircase's global id on
                                    // both levels; for example, local 5 appears as 108 on level 0
                                    // and as 119 on level 1.
                                    ini=stair[i1][1];
                                    fin=stair[i1][1];
                                    if(ls==0)
                                        distance=dijkstraScience(s2,fin,p);//Level 0
                                    if(ls==1)
                                        distance=dijkstraScience1(s2,fin,p);//Level 1
                                    if(ls==2)
                                        distance=dijkstraScience2(s2,fin,p);//Level 2
                                    if(ls==3)
                                        distance=dijkstraScience3(s2,fin,p);//Level 3
                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j]=p[j];
                                    }
                                    m=j;
                                    // m is the length of the first leg; reversing P[0..m-1] gives
                                    // the path from the source to the staircase in walking order.
                                    rearrange(P,0,m-1);

                                    if(ld==0)
                                        distance+=dijkstraScience(ini,d2,p);//Level 0
                                    if(ld==1)
                                        distance+=dijkstraScience1(ini,d2,p);//Level 1
                                    if(ld==2)
                                        distance+=dijkstraScience2(ini,d2,p);//Level 2
                                    if(ld==3)
                                        distance+=dijkstraScience3(ini,d2,p);//Level 3
                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j+m]=p[j];
                                    }
                                    // The second leg is written after the first and reversed
                                    // within its own slice. Example: a first leg of 3 vertices and
                                    // a second of 4 fill P[0..2] and then P[3..6], and m ends at
                                    // 7.
                                    rearrange(P,m,m+j-1);

                                    m=m+j;

                                    // The comparison is strict, so among equal totals the first
                                    // staircase tried is kept.
                                    if(D1>distance)
                                    {
                                        D1=distance;
                                        for(j=0;j<m;j++)
                                            result[j]=P[j];
                                        I1=m;
                                    }

                                }
                            }

                        }

                    }
                    // Civil has the same shape as Science but uses the 37-vertex level 0 graph and
                    // seven staircases, at local 0, 5, 7, 9, 11, 13 and 14.
                    if(bs==2)//Civil
                    {
                        D1=INF;
                        I1=0;
                        p=new int[400];
                        P=new int[400];

                        distance=0;

                        if(ls==ld)
                        {
                            if(ls==0)
                                distance=dijkstraCivil(s2,d2,p);//Level 0
                            if(ls==1)
                                distance=dijkstraCivil1(s2,d2,p);//Level 1
                            if(ls==2)
                                distance=dijkstraCivil2(s2,d2,p);//Level 2
                            if(ls==3)
                                distance=dijkstraCivil3(s2,d2,p);//Level 3
                            for(j=0;p[j]!=INF;j++)
                            {
                                result[j]=p[j];
                            }
                            I1=j;
                            D1=distance;
                            rearrange(result,0,I1-1);
                        }
                        else
                        {
                            for(i1=0;i1<15;i1++)
                            {
                                if(stair[i1][0]==bs)
                                {
                                    ini=stair[i1][1];
                                    fin=stair[i1][1];

                                    if(ls==0)
                                        distance=dijkstraCivil(s2,fin,p);//Level 0

                                    if(ls==1)
                                        distance=dijkstraCivil1(s2,fin,p);//Level 1

                                    if(ls==2)
                                        distance=dijkstraCivil2(s2,fin,p);//Level 2

                                    if(ls==3)
                                        distance=dijkstraCivil3(s2,fin,p);//Level 3

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j]=p[j];
                                    }
                                    m=j;
                                    rearrange(P,0,m-1);

                                    if(ld==0)
                                        distance+=dijkstraCivil(ini,d2,p);//Level 0
                                    if(ld==1)
                                        distance+=dijkstraCivil1(ini,d2,p);//Level 1
                                    if(ld==2)
                                        distance+=dijkstraCivil2(ini,d2,p);//Level 2
                                    if(ld==3)
                                        distance+=dijkstraCivil3(ini,d2,p);//Level 3


                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j+m]=p[j];
                                    }
                                    rearrange(P,m,m+j-1);

                                    m=m+j;

                                    if(D1>distance)
                                    {
                                        D1=distance;
                                        for(j=0;j<m;j++)
                                            result[j]=P[j];
                                        I1=m;
                                    }
                                }
                            }

                        }

                    }
                    // Mechanical has the same shape again, with three staircases at local 0, 5 and
                    // 7.
                    if(bs==3)//Mechanical
                    {
                        D1=INF;
                        I1=0;
                        p=new int[400];
                        P=new int[400];

                        distance=0;
                        if(ls==ld)
                        {
                            if(ls==0)
                                distance=dijkstraMech(s2,d2,p);//Level 0
                            if(ls==1)
                                distance=dijkstraMech1(s2,d2,p);//Level 1
                            if(ls==2)
                                distance=dijkstraMech2(s2,d2,p);//Level 2
                            if(ls==3)
                                distance=dijkstraMech3(s2,d2,p);//Level 3
                            for(j=0;p[j]!=INF;j++)
                            {
                                result[j]=p[j];
                            }
                            I1=j;
                            D1=distance;
                            rearrange(result,0,I1-1);
                        }
                        else
                        {
                            for(i1=0;i1<15;i1++)
                            {
                                if(stair[i1][0]==bs)
                                {
                                    ini=stair[i1][1];
                                    fin=stair[i1][1];

                                    if(ls==0)
                                        distance=dijkstraMech(s2,fin,p);//Level 0
                                    if(ls==1)
                                        distance=dijkstraMech1(s2,fin,p);//Level 1
                                    if(ls==2)
                                        distance=dijkstraMech2(s2,fin,p);//Level 2
                                    if(ls==3)
                                        distance=dijkstraMech3(s2,fin,p);//Level 3

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j]=p[j];
                                    }
                                    m=j;
                                    rearrange(P,0,m-1);

                                    if(ld==0)
                                        distance+=dijkstraMech(ini,d2,p);//Level 0
                                    if(ld==1)
                                        distance+=dijkstraMech1(ini,d2,p);//Level 1
                                    if(ld==2)
                                        distance+=dijkstraMech2(ini,d2,p);//Level 2
                                    if(ld==3)
                                        distance+=dijkstraMech3(ini,d2,p);//Level 3

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j+m]=p[j];
                                    }
                                    rearrange(P,m,m+j-1);

                                    m=m+j;

                                    if(D1>distance)
                                    {
                                        D1=distance;
                                        for(j=0;j<m;j++)
                                            result[j]=P[j];
                                        I1=m;
                                    }
                                }
                            }

                        }

                    }
                    // Both ends are on the outside path, so a single dijkstraPath() call gives ids
                    // that are already global. D1 and I1 are set directly from its result rather
                    // than reset first.
                    if(bs==4)//Path
                    {
                        p=new int[400];
                        distance=dijkstraPath(s2,d2,p);
                        for(j=0;p[j]!=INF;j++)
                        {
                            result[j]=p[j];
                        }
                        I1=j;
                        D1=distance;
                        rearrange(result,0,I1-1);

                        for(int xyz=0;xyz<I1;xyz++)
                        {
                            Log.d("xyz ",String.valueOf(result[xyz]));
                        }
                    }

                }
                else
                {
                    // Different graphs with the source outside: walk the path to an entrance of
                    // the destination building, then continue inside.
                    if(bs==4)
                    {
                        if(ld==0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            // All 18 nearest rows are scanned and those of building bd are used:
                            // four for Science and Mechanical, ten for Civil. fin is the
                            // entrance's outside vertex and ini its level 0 vertex.
                            for(i1=0;i1<18;i1++)
                            {
                                if(bd==nearest[i1][0])
                                {
                                    fin=nearest[i1][1];
                                    ini=nearest[i1][2];

                                    // Path leg from the source to the entrance; k counts its
                                    // vertices.
                                    distance=dijkstraPath(s2,fin,p);

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j]=p[j];
                                    }
                                    k=j;
                                    rearrange(P,0,k-1);

                                    // Inside leg on level 0 from the entrance to the destination.
                                    // No distance is added for the step from fin to ini, so
                                    // crossing the entrance costs 0.
                                    if(bd==1)
                                        distance+=dijkstraScience(ini,d2,p);//Science
                                    if(bd==2)
                                        distance+=dijkstraCivil(ini,d2,p);//Civil
                                    if(bd==3)
                                        distance+=dijkstraMech(ini,d2,p);//Mechanical

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j+k]=p[j];
                                    }
                                    rearrange(P,k,k+j-1);
                                    k+=j;
                                    if(D1>distance)
                                    {
                                        D1=distance;
                                        for(j=0;j<k;j++)
                                            result[j]=P[j];
                                        I1=k;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Destination above level 0: every entrance is combined with every
                            // staircase of bd, so Civil gives 10 × 7 = 70 chains of three searches
                            // each.
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            for(l=0;l<18;l++)
                            {
                                if(bd==nearest[l][0])
                                {
                                    for(i1=0;i1<15;i1++)
                                    {
                                        if(stair[i1][0]==bd)
                                        {
                                            fin=nearest[l][1];
                                            ini=nearest[l][2];
                                            // s and d are reused to hold the staircase index; the
                                            // pair's own ids are no longer needed after the vertex
                                            // lookup.
                                            s=stair[i1][1];
                                            d=stair[i1][1];

                                            distance=dijkstraPath(s2,fin,p);

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j]=p[j];
                                            }
                                            k=j;
                                            rearrange(P,0,k-1);



                                            // Level 0 leg from the entrance to the staircase.
                                            if(bd==1)
                                                distance+=dijkstraScience(ini,d,p);//Science, level 0
                                            if(bd==2)
                                                distance+=dijkstraCivil(ini,d,p);//Civil, level 0
                                            if(bd==3)
                                                distance+=dijkstraMech(ini,d,p);//Mechanical, level 0




                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;


                                            // Leg on level ld from the staircase to the
                                            // destination; ld is 1, 2 or 3 here, because ld == 0
                                            // took the other branch.
                                            if(bd==1)
                                            {
                                                if(ld==1)
                                                    distance+=dijkstraScience1(s,d2,p);//Level 1
                                                if(ld==2)
                                                    distance+=dijkstraScience2(s,d2,p);//Level 2
                                                if(ld==3)
                                                    distance+=dijkstraScience3(s,d2,p);//Level 3

                                            }
                                            if(bd==2)
                                            {
                                                if(ld==1)
                                                    distance+=dijkstraCivil1(s,d2,p);//Level 1
                                                if(ld==2)
                                                    distance+=dijkstraCivil2(s,d2,p);//Level 2
                                                if(ld==3)
                                                    distance+=dijkstraCivil3(s,d2,p);//Level 3
                                            }

                                            if(bd==3)
                                            {
                                                if(ld==1)
                                                    distance+=dijkstraMech1(s,d2,p);//Level 1
                                                if(ld==2)
                                                    distance+=dijkstraMech2(s,d2,p);//Level 2
                                                if(ld==3)
                                                    distance+=dijkstraMech3(s,d2,p);//Level 3
                                            }


                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;

                                            // Keeps this entrance and staircase chain if its
                                            // three-leg total is the lowest so far for this pair.
                                            if(D1>distance)
                                            {
                                                D1=distance;
                                                for(j=0;j<k;j++)
                                                    result[j]=P[j];
                                                I1=k;
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                    else
                    if(bd==4)
                    {

                        // Source inside a building and destination on the outside path: the mirror
                        // of the case above, leaving through an entrance.
                        if(ls==0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            // For each entrance of bs: level 0 from the source to ini, then the
                            // outside path from fin to the destination.
                            for(i1=0;i1<18;i1++)
                            {
                                if(bs==nearest[i1][0])
                                {
                                    ini=nearest[i1][2];
                                    fin=nearest[i1][1];
                                    if(bs==1)//Science
                                        distance=dijkstraScience(s2,ini,p);//Level 0

                                    if(bs==2)//Civil
                                        distance=dijkstraCivil(s2,ini,p);//Level 0

                                    if(bs==3)//Mechanical
                                        distance=dijkstraMech(s2,ini,p);//Level 0

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j]=p[j];
                                    }
                                    k=j;
                                    rearrange(P,0,k-1);

                                    // fin is already a path id, so the returned vertices need no
                                    // mapping beyond the identity in pa.
                                    distance+=dijkstraPath(fin,d2,p);

                                    for(j=0;p[j]!=INF;j++)
                                    {
                                        P[j+k]=p[j];
                                    }
                                    rearrange(P,k,k+j-1);
                                    k+=j;

                                    if(D1>distance)
                                    {
                                        D1=distance;
                                        for(j=0;j<k;j++)
                                            result[j]=P[j];
                                        I1=k;
                                    }
                                }
                            }

                        }
                        else
                        {
                            // Source above level 0: climb down at each staircase of bs, cross
                            // level 0 to each entrance, then take the path. That gives entrances ×
                            // staircases chains, for example 4 × 5 = 20 for Science.
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            for(l=0;l<18;l++)
                            {
                                if(bs==nearest[l][0])
                                {

                                    for(i1=0;i1<15;i1++)
                                    {
                                        if(stair[i1][0]==bs)
                                        {
                                            ini=nearest[l][2];
                                            fin=nearest[l][1];
                                            s=stair[i1][1];
                                            d=stair[i1][1];



                                            // First leg on level ls from the source to the
                                            // staircase; ls is 1..3 here.
                                            if(bs==1)
                                            {
                                                if(ls==1)
                                                    distance=dijkstraScience1(s2,d,p);//Level 1
                                                if(ls==2)
                                                    distance=dijkstraScience2(s2,d,p);//Level 2
                                                if(ls==3)
                                                    distance=dijkstraScience3(s2,d,p);//Level 3

                                            }
                                            if(bs==2)
                                            {
                                                if(ls==1)
                                                    distance=dijkstraCivil1(s2,d,p);//Level 1
                                                if(ls==2)
                                                    distance=dijkstraCivil2(s2,d,p);//Level 2
                                                if(ls==3)
                                                    distance=dijkstraCivil3(s2,d,p);//Level 3
                                            }

                                            if(bs==3)
                                            {
                                                if(ls==1)
                                                    distance=dijkstraMech1(s2,d,p);//Level 1
                                                if(ls==2)
                                                    distance=dijkstraMech2(s2,d,p);//Level 2
                                                if(ls==3)
                                                    distance=dijkstraMech3(s2,d,p);//Level 3
                                            }

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j]=p[j];
                                            }
                                            k=j;
                                            rearrange(P,0,k-1);

                                            // Second leg on level 0, from the same staircase index
                                            // to the entrance.
                                            if(bs==1)
                                                distance+=dijkstraScience(s,ini,p);//Science, level 0
                                            if(bs==2)
                                                distance+=dijkstraCivil(s,ini,p);//Civil, level 0
                                            if(bs==3)
                                                distance+=dijkstraMech(s,ini,p);//Mechanical, level 0

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;

                                            // Third leg on the outside path, from the entrance to
                                            // the destination.
                                            distance+=dijkstraPath(fin,d2,p);

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;

                                            if(D1>distance)
                                            {
                                                D1=distance;
                                                for(j=0;j<k;j++)
                                                    result[j]=P[j];
                                                I1=k;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    else
                    {
                        // Two different buildings: the four if blocks below split on whether each
                        // end is on level 0, and they are mutually exclusive. Here both ends are
                        // on level 0, so each entrance of bs is paired with each entrance of bd;
                        // Science to Civil gives 4 × 10 = 40 chains.
                        if(ls==0&&ld==0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            for(i1=0;i1<18;i1++)
                            {
                                if(bs==nearest[i1][0])
                                {
                                    for(f=0;f<18;f++)
                                    {
                                        if(bd==nearest[f][0])
                                        {
                                            // ini and fin are the source building's exit (inside
                                            // and outside vertex); s and d are the destination
                                            // building's entrance (outside and inside vertex).
                                            ini=nearest[i1][2];
                                            fin=nearest[i1][1];
                                            s=nearest[f][1];
                                            d=nearest[f][2];

                                            if(bs==1)//Science
                                                distance=dijkstraScience(s2,ini,p);//Level 0

                                            if(bs==2)//Civil
                                                distance=dijkstraCivil(s2,ini,p);//Level 0

                                            if(bs==3)//Mechanical
                                                distance=dijkstraMech(s2,ini,p);//Level 0

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j]=p[j];
                                            }
                                            k=j;
                                            rearrange(P,0,k-1);

                                            // Outside leg between the two entrances.
                                            distance+=dijkstraPath(fin,s,p);

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;

                                            // Final leg on the destination building's level 0.
                                            if(bd==1)//Science
                                                distance+=dijkstraScience(d,d2,p);//Level 0

                                            if(bd==2)//Civil
                                                distance+=dijkstraCivil(d,d2,p);//Level 0

                                            if(bd==3)//Mechanical
                                                distance+=dijkstraMech(d,d2,p);//Level 0

                                            for(j=0;p[j]!=INF;j++)
                                            {
                                                P[j+k]=p[j];
                                            }
                                            rearrange(P,k,k+j-1);
                                            k+=j;

                                            if(D1>distance)
                                            {
                                                D1=distance;
                                                for(j=0;j<k;j++)
                                                    result[j]=P[j];
                                                I1=k;
                                            }
                                        }
                                    }

                                }
                            }

                        }

                        // Source on level 0 and destination above: exit, cross, enter, then climb
                        // at each staircase of bd. Science to Civil gives 4 × 10 × 7 = 280 chains
                        // of four searches each.
                        if(ls==0&&ld!=0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            for(i1=0;i1<18;i1++)
                            {
                                if(bs==nearest[i1][0])
                                    for(f=0;f<18;f++)
                                    {

                                        if(bd==nearest[f][0])
                                        {
                                            for(l=0;l<15;l++)
                                                if(bd==stair[l][0])
                                                {
                                                    ini=nearest[i1][2];
                                                    fin=nearest[i1][1];
                                                    s=nearest[f][1];
                                                    d=nearest[f][2];
                                                    // s1 and d1 both hold the destination building's
                                                    // staircase index: it is reached on level 0 as d1
                                                    // and left on level ld as s1.
                                                    s1=stair[l][1];
                                                    d1=stair[l][1];

                                                    if(bs==1)//Science
                                                        distance=dijkstraScience(s2,ini,p);//Level 0

                                                    if(bs==2)//Civil
                                                        distance=dijkstraCivil(s2,ini,p);//Level 0

                                                    if(bs==3)//Mechanical
                                                        distance=dijkstraMech(s2,ini,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j]=p[j];
                                                    }
                                                    m=j;
                                                    rearrange(P,0,m-1);

                                                    distance+=dijkstraPath(fin,s,p);

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    if(bd==1)//Science
                                                        distance+=dijkstraScience(d,d1,p);//Level 0

                                                    if(bd==2)//Civil
                                                        distance+=dijkstraCivil(d,d1,p);//Level 0

                                                    if(bd==3)//Mechanical
                                                        distance+=dijkstraMech(d,d1,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    // Last leg, from the staircase on level ld to the
                                                    // destination.
                                                    if(bd==1)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraScience1(s1,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraScience2(s1,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraScience3(s1,d2,p);//Level 3

                                                    }
                                                    if(bd==2)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraCivil1(s1,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraCivil2(s1,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraCivil3(s1,d2,p);//Level 3
                                                    }

                                                    if(bd==3)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraMech1(s1,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraMech2(s1,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraMech3(s1,d2,p);//Level 3
                                                    }

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    if(D1>distance)
                                                    {
                                                        D1=distance;
                                                        for(j=0;j<m;j++)
                                                            result[j]=P[j];
                                                        I1=m;
                                                    }

                                                }
                                        }
                                    }

                            }

                        }

                        // Source above level 0 and destination on level 0: descend at a staircase
                        // of bs first, then exit, cross and enter, for a chain of four searches.
                        if(ld==0&&ls!=0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            for(i1=0;i1<18;i1++)
                            {
                                if(bs==nearest[i1][0])
                                    for(f=0;f<18;f++)
                                    {

                                        if(bd==nearest[f][0])
                                        {
                                            for(k=0;k<15;k++)
                                                if(bs==stair[k][0])
                                                {
                                                    ini=nearest[i1][2];
                                                    fin=nearest[i1][1];
                                                    s=nearest[f][1];
                                                    d=nearest[f][2];
                                                    // Here s1 and d1 are a staircase of the source
                                                    // building, reached on level ls as d1 and left on
                                                    // level 0 as s1.
                                                    s1=stair[k][1];
                                                    d1=stair[k][1];

                                                    if(bs==1)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraScience1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraScience2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraScience3(s2,d1,p);//Level 3

                                                    }
                                                    if(bs==2)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraCivil1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraCivil2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraCivil3(s2,d1,p);//Level 3
                                                    }

                                                    if(bs==3)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraMech1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraMech2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraMech3(s2,d1,p);//Level 3
                                                    }

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j]=p[j];
                                                    }
                                                    m=j;
                                                    rearrange(P,0,m-1);

                                                    // Level 0 of the source building, from the staircase
                                                    // to the exit.
                                                    if(bs==1)//Science
                                                        distance+=dijkstraScience(s1,ini,p);//Level 0

                                                    if(bs==2)//Civil
                                                        distance+=dijkstraCivil(s1,ini,p);//Level 0

                                                    if(bs==3)//Mechanical
                                                        distance+=dijkstraMech(s1,ini,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    // Outside leg from the exit to the destination
                                                    // building's entrance.
                                                    distance+=dijkstraPath(fin,s,p);

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    // Level 0 of the destination building, from its
                                                    // entrance to the destination.
                                                    if(bd==1)//Science
                                                        distance+=dijkstraScience(d,d2,p);//Level 0

                                                    if(bd==2)//Civil
                                                        distance+=dijkstraCivil(d,d2,p);//Level 0

                                                    if(bd==3)//Mechanical
                                                        distance+=dijkstraMech(d,d2,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    if(D1>distance)
                                                    {
                                                        D1=distance;
                                                        for(j=0;j<m;j++)
                                                            result[j]=P[j];
                                                        I1=m;
                                                    }

                                                }
                                        }
                                    }

                            }
                        }

                        // Both ends above level 0: every exit, entrance, source staircase and
                        // destination staircase is combined, with five searches per chain;
                        // Mechanical to Civil gives 4 × 10 × 3 × 7 = 840 chains.
                        if(ls!=0&&ld!=0)
                        {
                            D1=INF;
                            I1=0;
                            p=new int[400];
                            P=new int[400];
                            distance=0;
                            for(i1=0;i1<18;i1++)
                            {
                                if(bs==nearest[i1][0])
                                    for(f=0;f<18;f++)
                                    {

                                        if(bd==nearest[f][0])
                                        {
                                            for(k=0;k<15;k++)
                                                if(bs==stair[k][0])
                                                    for(l=0;l<15;l++)
                                                        if(bd==stair[l][0])
                                                {
                                                    ini=nearest[i1][2];
                                                    fin=nearest[i1][1];
                                                    s=nearest[f][1];
                                                    d=nearest[f][2];
                                                    s1=stair[k][1];
                                                    d1=stair[k][1];
                                                    // s3 and d3 are the destination building's
                                                    // staircase, while s1 and d1 are the source
                                                    // building's.
                                                    s3=stair[l][1];
                                                    d3=stair[l][1];

                                                    if(bs==1)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraScience1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraScience2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraScience3(s2,d1,p);//Level 3

                                                    }
                                                    if(bs==2)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraCivil1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraCivil2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraCivil3(s2,d1,p);//Level 3
                                                    }

                                                    if(bs==3)
                                                    {
                                                        if(ls==1)
                                                            distance=dijkstraMech1(s2,d1,p);//Level 1
                                                        if(ls==2)
                                                            distance=dijkstraMech2(s2,d1,p);//Level 2
                                                        if(ls==3)
                                                            distance=dijkstraMech3(s2,d1,p);//Level 3
                                                    }

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j]=p[j];
                                                    }
                                                    m=j;
                                                    rearrange(P,0,m-1);

                                                    if(bs==1)//Science
                                                        distance+=dijkstraScience(s1,ini,p);//Level 0

                                                    if(bs==2)//Civil
                                                        distance+=dijkstraCivil(s1,ini,p);//Level 0

                                                    if(bs==3)//Mechanical
                                                        distance+=dijkstraMech(s1,ini,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    distance+=dijkstraPath(fin,s,p);

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    // Level 0 of the destination building, from the
                                                    // entrance to its staircase.
                                                    if(bd==1)//Science
                                                        distance+=dijkstraScience(d,d3,p);//Level 0

                                                    if(bd==2)//Civil
                                                        distance+=dijkstraCivil(d,d3,p);//Level 0

                                                    if(bd==3)//Mechanical
                                                        distance+=dijkstraMech(d,d3,p);//Level 0

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    // Last leg on level ld, from the staircase to the
                                                    // destination.
                                                    if(bd==1)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraScience1(s3,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraScience2(s3,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraScience3(s3,d2,p);//Level 3

                                                    }
                                                    if(bd==2)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraCivil1(s3,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraCivil2(s3,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraCivil3(s3,d2,p);//Level 3
                                                    }

                                                    if(bd==3)
                                                    {
                                                        if(ld==1)
                                                            distance+=dijkstraMech1(s3,d2,p);//Level 1
                                                        if(ld==2)
                                                            distance+=dijkstraMech2(s3,d2,p);//Level 2
                                                        if(ld==3)
                                                            distance+=dijkstraMech3(s3,d2,p);//Level 3
                                                    }

                                                    for(j=0;p[j]!=INF;j++)
                                                    {
                                                        P[j+m]=p[j];
                                                    }
                                                    rearrange(P,m,m+j-1);
                                                    m+=j;

                                                    if(D1>distance)
                                                    {
                                                        D1=distance;
                                                        for(j=0;j<m;j++)
                                                            result[j]=P[j];
                                                        I1=m;
                                                    }

                                                }
                                        }
                                    }

                            }
                            Log.d("Distance in loop",String.valueOf(D1));

                        }


                    }

                }

                // Logs the best chain kept from earlier pairs, using this pair's length I1.
                for(kk=0;kk<I1;kk++)
                {
                    Log.d("result ",String.valueOf(RESULT[kk]));
                }
                Log.d("old DD: ",String.valueOf(DD));
                Log.d("New D: ",String.valueOf(D1));
                // A pair's chain replaces the overall best only if it is strictly shorter; LS and
                // LD record its end levels for level().
                if(DD>D1)
                {
                    DD=D1;
                    LS=ls;
                    LD=ld;
                    Log.d("New DD: ",String.valueOf(DD));

                    for(kk=0;kk<I1;kk++)
                    {
                        RESULT[kk]=result[kk];
                        Log.d("acbbb ",String.valueOf(RESULT[kk]));
                        // II is set inside the copy loop, so it only changes when I1 is at least
                        // 1.
                        II=I1;
                    }
                }
            }
        }
        // No pairing gave a route, as when a name matches no place: callers catch this.
        if(DD==INF)
            throw new IllegalArgumentException("No route from "+source+" to "+destination);
        // latlong is indexed by global id, which is why matrix() must put each id's row at that
        // index. Rows 1..II receive the route vertices; row 0 was already set from the source
        // place.
        for(kk=0;kk<II;kk++)
        {
            Log.d("result ",String.valueOf(RESULT[kk]));
            returnarray[kk+1][0]=latlong[RESULT[kk]][0];
            returnarray[kk+1][1]=latlong[RESULT[kk]][1];

        }

        // kk equals II after the loop, so the destination place goes in row II+1; for example, II
        // = 5 fills rows 0 to 6 and length() returns 7.
        returnarray[kk+1][0]=dest_lat;
        returnarray[kk+1][1]=dest_lng;

        Log.d("Distance ",String.valueOf(DD));
    }

    // Place names may arrive written as SQL string literals; the value inside the quotes is compared
    private static String literalValue(String value)
    {
        // Only strings of at least two characters can be quoted; null and shorter strings are
        // returned unchanged.
        if(value!=null && value.length()>=2)
        {
            char q=value.charAt(0);
            // Both ends must carry the same quote character; a value that opens with one kind of
            // quote and closes with the other is left as it is.
            if((q=='\'' || q=='"') && value.charAt(value.length()-1)==q)
            {
                String quote=String.valueOf(q);
                // Strips the outer quotes and turns each doubled quote back into one, as in SQL
                // literals. Example: 'Lab ''B''' becomes Lab 'B'.
                return value.substring(1,value.length()-1).replace(quote+quote,quote);
            }
        }
        return value;
    }

    /**
     * Number of filled returnarray rows, II+2. It is valid only after read(), because the last
     * loop in findRoute() leaves kk equal to II.
     */
    int length()
    {
        Log.d("kk ",String.valueOf(kk));
        return kk+2;

    }

    /**
     * Builds the level list that matches returnarray row for row: row 0 gets the source level LS,
     * rows 1..II get each route vertex's level from vertex column 3, and row II+1 gets the
     * destination level LD. It is valid only after read(). The returned array is the showLevel
     * field itself, so a later call overwrites what an earlier caller holds.
     */
    int[] level()
    {
        showLevel[0]=LS;
        showLevel[II+1]=LD;

        for(int k=0;k<II;k++)
        {
            // RESULT holds global ids, and each vertex row sits at its id's index, so
            // vertex[id][3] is that vertex's level. Example: if row 120 records level 1 and
            // RESULT[k] is 120, showLevel[k+1] becomes 1.
            showLevel[k+1]=vertex[RESULT[k]][3];
        }


        return showLevel;

    }

    /**
     * Entry point: builds every graph, then routes source to destination and returns the
     * coordinate list. matrix() must run first because findRoute() and level() read vertex and latlong.
     * The initialize calls must run before findRoute() because every dijkstra method maps its local
     * indexes through those tables. The global ids are contiguous and cover 0..279, matching the
     * 280 rows of vertex, latlong and returnarray: outside path 0..102, Science levels 0 to 3 at
     * 103..146, Mechanical 147..197, Civil 198..279. Each range's length must equal its graph
     * size, for example 113-103+1 = 11 for Science level 0.
     */
    double [][] read(String source,String destination)
    {
        // Each loader opens and closes the database itself, so one read() opens the file fifteen
        // times: fourteen loads plus the open in findRoute().
        matrix();
        pathmatrix();
        // Science levels 0 to 3 get consecutive blocks of 11 ids: 103..113, 114..124, 125..135 and
        // 136..146.
        initialize(sc,103,113);
        initialize(sc1,114,124);
        initialize(sc2,125,135);
        initialize(sc3,136,146);
        // Mechanical level 0 has 24 ids (147..170), and levels 1 to 3 have 9 each (171..179,
        // 180..188, 189..197).
        initialize(me,147,170);
        initialize(me1,171,179);
        initialize(me2,180,188);
        initialize(me3,189,197);
        // Civil level 0 has 37 ids (198..234), and each upper level has 15.
        initialize(ci,198,234);
        initialize(ci1,235,249);
        initialize(ci2,250,264);
        initialize(ci3,265,279);
        // Path ids map to themselves; dijkstraPath() also resets pa to the identity on each call.
        initialize(pa,0,102);
        // The building matrices are loaded after the tables. They do not depend on each other, so
        // only their completion before findRoute() matters.
        sc_matrix();
        sc1_matrix();
        sc2_matrix();
        sc3_matrix();
        me_matrix();
        me1_matrix();
        me2_matrix();
        me3_matrix();
        ci_matrix();
        ci1_matrix();
        ci2_matrix();
        ci3_matrix();

        // findRoute() fills returnarray and the RESULT, II, LS and LD fields; its
        // IllegalArgumentException, thrown when no route is found, passes straight out of read().
        findRoute(source, destination);
        return  returnarray;
    }
}
